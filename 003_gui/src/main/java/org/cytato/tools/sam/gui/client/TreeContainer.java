package org.cytato.tools.sam.gui.client;

import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TabPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.datepicker.client.DateBox;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.event.PanelListenerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cytato.tools.sam.gui.client.report.ReportTreePanel;

/**
 * Left column: the test types, the scope, the date range, the export and the record details.
 */
public class TreeContainer extends VerticalPanel {

	private static TreeContainer singleton;

	public TestTypeTree types;
	public ScopeComboBox cb;
	public DetailTabs detail;

	private final DateBox start = dateBox();
	private final DateBox end = dateBox();

	/** The test type whose earliest date the start date box shows. */
	private String startDateType;

	public static TreeContainer get() {
		return singleton;
	}

	TreeContainer() {
		// Set first, so get() works for code running after construction.
		singleton = this;
		setSpacing(4);
		types = new TestTypeTree("SAM Tests");
		cb = new ScopeComboBox(300);
		detail = new DetailTabs();
		Button apply = new Button("Apply dates", (ClickHandler) e -> {
			// The text is taken as typed, only trimmed, not parsed. An empty box gives an empty
			// string.
			GlobalInfo.get().setStartdate(start.getTextBox().getText().trim());
			GlobalInfo.get().setEnddate(end.getTextBox().getText().trim());
			SAMPortletUI.get().central.grid.updateGrid();
		});
		HorizontalPanel dates = new HorizontalPanel();
		dates.add(new Label("from"));
		dates.add(start);
		dates.add(new Label("to"));
		dates.add(end);
		add(types);
		add(cb);
		add(dates);
		add(apply);
		add(new Button("Export CSV", (ClickHandler) e -> export()));
		add(detail);
	}

	/**
	 * Once on the page: whenever the records grid is rebuilt for a new selection (type, scope or dates), the
	 * statistics reload for it, and the start date box shows the earliest test run of the type the grid shows.
	 */
	@Override
	protected void onLoad() {
		// Added on attach because it needs central.grid. onShow fires each time the grid is
		// rebuilt for a new selection.
		SAMPortletUI.get().central.grid.addListener(new PanelListenerAdapter() {
			@Override
			public void onShow(Component component) {
				SAMPortletUI.get().central.statistics.grid.getStore().reload();
				String type = GlobalInfo.get().getSelectedTestType();
				// Fetched only when the type changes, so a start date typed for the same type is
				// not overwritten on every reload. Because startDateType starts null, the first
				// show always fetches.
				if (!type.equals(startDateType)) {
					startDateType = type;
					SAMPortletUI.service.getStartDate(type, Callbacks.setStartDateCallback);
				}
			}
		});
	}

	private static DateBox dateBox() {
		DateBox box = new DateBox();
		// A yyyy-MM-dd value is ten characters, matching the cut in setDateStart.
		box.setFormat(new DateBox.DefaultFormat(DateTimeFormat.getFormat("yyyy-MM-dd")));
		box.setWidth("100px");
		return box;
	}

	/**
	 * Shows the earliest test run date (its day) in the start date box.
	 */
	public void setDateStart(String date) {
		// A longer value keeps only its first ten characters, the yyyy-MM-dd part. Null and
		// shorter values go in unchanged.
		start.getTextBox().setText(date == null || date.length() < 10 ? date : date.substring(0, 10));
	}

	/**
	 * Fetches every record of the current selection in the grid's order, has the server write them as CSV and
	 * downloads the file.
	 */
	private void export() {
		final GlobalInfo info = GlobalInfo.get();
		final String type = info.getSelectedTestType();
		Store store = SAMPortletUI.get().central.grid.getStore();
		SAMPortletUI.service.getRecords(type, info.getSelectedScope(), store.getSortField(), store.getSortDir(), 0,
				Integer.MAX_VALUE, info.getDates(), new AsyncCallback<List>() {
			public void onFailure(Throwable caught) {
				SAMPortletUI.get().notifyError("Error retrieving records Details");
			}

			public void onSuccess(List result) {
				FieldDef[] fields = RecordDefinition.getRecordDef(type).getFields();
				ArrayList<String[]> rows = new ArrayList<String[]>();
				String[] header = new String[fields.length];
				for (int i = 0; i < fields.length; i++)
					header[i] = fields[i].getName();
				rows.add(header);
				for (Object row : result) {
					// Rows that are not maps are skipped, so the file can have fewer rows than the
					// result.
					if (!(row instanceof Map))
						continue;
					String[] values = new String[fields.length];
					for (int i = 0; i < fields.length; i++)
						values[i] = (String) ((Map) row).get(header[i]);
					rows.add(values);
				}
				// The file name part is the type after its last dot, e.g. "a.b.Ping" gives "Ping".
				// A type with no dot is used whole.
				SAMPortletUI.service.export(rows, type.substring(type.lastIndexOf(".") + 1), Callbacks.exportCallback);
			}
		});
	}

	/**
	 * Tabs with the fields of the selected records.
	 */
	@SuppressWarnings("deprecation")
	public static class DetailTabs extends TabPanel {

		public void addTab(Record record) {
			final ReportTreePanel panel = new ReportTreePanel("Record of " + record.getAsString("time"), record);
			HorizontalPanel tab = new HorizontalPanel();
			tab.add(new Label(record.getAsString("time")));
			// Each tab's button removes its own panel.
			tab.add(new Button("x", (ClickHandler) e -> remove(panel)));
			add(panel, tab);
			// The new tab is selected.
			selectTab(getWidgetCount() - 1);
		}
	}

}
