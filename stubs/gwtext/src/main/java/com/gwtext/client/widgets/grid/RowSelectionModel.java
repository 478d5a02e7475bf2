/* Stand-in for GWT-Ext's RowSelectionModel (not served): the one selected row of a grid; selecting tells the listeners. */
package com.gwtext.client.widgets.grid;

import com.gwtext.client.widgets.grid.event.RowSelectionListenerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RowSelectionModel {

	private final List<RowSelectionListenerAdapter> listeners = new ArrayList<RowSelectionListenerAdapter>();
	GridPanel grid;
	int selected = -1;

	/** Only single selection is kept. */
	public RowSelectionModel(boolean singleSelect) {
	}

	public void addListener(RowSelectionListenerAdapter listener) {
		listeners.add(listener);
	}

	public void selectFirstRow() {
		selectRow(0);
	}

	void selectRow(int row) {
		if (grid == null || row >= grid.getStore().getCount())
			return;
		selected = row;
		grid.redraw();
		for (RowSelectionListenerAdapter listener : listeners)
			listener.onRowSelect(this, row, grid.getStore().getAt(row));
	}
}
