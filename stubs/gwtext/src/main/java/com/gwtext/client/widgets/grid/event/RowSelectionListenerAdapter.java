/* Stand-in for GWT-Ext's RowSelectionListenerAdapter (not served): hears a row being selected. */
package com.gwtext.client.widgets.grid.event;

import com.gwtext.client.data.Record;
import com.gwtext.client.widgets.grid.RowSelectionModel;

public class RowSelectionListenerAdapter {

	/**
	 * Only row selection is heard here; GWT-Ext's adapter also has deselect and selection-change
	 * callbacks.
	 */
	public void onRowSelect(RowSelectionModel sm, int rowIndex, Record record) {
	}
}
