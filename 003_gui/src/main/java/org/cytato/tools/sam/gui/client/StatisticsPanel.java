package org.cytato.tools.sam.gui.client;

import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.Reader;
import com.gwtext.client.data.Store;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.grid.GridPanel;

import java.util.ArrayList;

/**
 * Statistics of the selected records grouped by a field: the count per result, or for any other field the % of
 * OK tests, with the average execution time.
 */
public class StatisticsPanel extends Panel {

	public GridPanel grid = new GridPanel();

	private final ListBox fields = new ListBox();

	StatisticsPanel() {
		setFrame(true);
		// the fields follow the selected test type
		fields.addFocusHandler(e -> fillFields());
		HorizontalPanel bar = new HorizontalPanel();
		bar.add(new Label("group by"));
		bar.add(fields);
		bar.add(new Button("Group", (ClickHandler) e -> {
			GlobalInfo.get().setGrouping(fields.getSelectedValue());
			update();
		}));
		add(bar);
		add(grid);
		fillFields();
		update();
	}

	private void fillFields() {
		// The selection is kept by name across the refill. If that field is gone, the list keeps
		// its default selection.
		String selected = fields.getSelectedValue();
		fields.clear();
		for (FieldDef field : RecordDefinition.getRecordDef(GlobalInfo.get().getSelectedTestType()).getFields()) {
			fields.addItem(field.getName());
			if (field.getName().equals(selected))
				fields.setSelectedIndex(fields.getItemCount() - 1);
		}
	}

	/**
	 * Rebuilds the grid for the current grouping and loads it; each load reads the selection (type, scope, dates)
	 * of that moment.
	 */
	void update() {
		// The rule is captured when the store is built, so a new grouping takes effect only after
		// update() rebuilds it.
		final String rule = GlobalInfo.get().getGrouping();
		Store store = new Store(new Reader(RecordDefinition.getStatisticsRecord(rule)), (start, limit, sortField, sortDir, callback) -> {
			GlobalInfo info = GlobalInfo.get();
			setTitle(info.getStatisticTitle("Statistics"));
			// With an empty grouping there is no server call, and the grid is shown empty.
			if (rule.isEmpty())
				callback.onSuccess(new ArrayList<Object>());
			else
				SAMPortletUI.service.getStatistics(info.getSelectedTestType(), info.getSelectedScope(), rule, sortField,
						sortDir, info.getDates(), callback);
		});
		// Sorting goes to the server through sortField and sortDir.
		store.setRemoteSort(true);
		grid.reconfigure(store, ColumnDefinition.GetStatisticModel(rule));
		store.reload();
	}

}
