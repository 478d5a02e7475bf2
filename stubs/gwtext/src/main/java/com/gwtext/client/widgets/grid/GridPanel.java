/* Stand-in for GWT-Ext's GridPanel (not served): a plain GWT table of its store's records under its column
 * model, with renderers, sorting by a click on a sortable header and row selection by a click on a row. */
package com.gwtext.client.widgets.grid;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HTMLTable.Cell;
import com.google.gwt.user.client.ui.Label;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.widgets.Panel;

public class GridPanel extends Panel {

	protected final FlexTable table = new FlexTable();
	private final Label mask = new Label();
	private Store store;
	private ColumnModel columns;
	private RowSelectionModel selection;

	public GridPanel() {
		table.setStyleName("gwtext-grid");
		mask.setStyleName("gwtext-mask");
		add(mask);
		add(table);
		table.addClickHandler(event -> {
			Cell cell = table.getCellForEvent(event);
			if (cell == null)
				return;
			if (cell.getRowIndex() == 0)
				sortBy((ColumnConfig) columns.columns[cell.getCellIndex()]);
			else if (selection != null)
				selection.selectRow(cell.getRowIndex() - 1);
		});
	}

	public void setStore(Store store) {
		this.store = store;
		store.addChangeListener(() -> {
			if (selection != null)
				selection.selected = -1;
			redraw();
		});
		redraw();
	}

	public Store getStore() {
		return store;
	}

	public void setColumnModel(ColumnModel columns) {
		this.columns = columns;
		redraw();
	}

	public void setSelectionModel(RowSelectionModel selection) {
		this.selection = selection;
		selection.grid = this;
	}

	public void reconfigure(Store store, ColumnModel columns) {
		this.columns = columns;
		setStore(store);
	}

	protected String getLoadingText() {
		return "Loading...";
	}

	private void sortBy(ColumnConfig column) {
		if (!column.sortable && !columns.defaultSortable)
			return;
		boolean asc = column.dataIndex.equals(store.getSortField()) && "ASC".equals(store.getSortDir());
		store.sort(column.dataIndex, asc ? "DESC" : "ASC");
	}

	protected void redraw() {
		table.removeAllRows();
		mask.setText(getLoadingText());
		mask.setVisible(store != null && store.isLoading());
		if (store == null || columns == null)
			return;
		for (int c = 0; c < columns.columns.length; c++) {
			ColumnConfig column = (ColumnConfig) columns.columns[c];
			// The sort direction shows as an arrow character added to the header text, whereas
			// GWT-Ext marks the sorted header with a style class.
			String arrow = column.dataIndex.equals(store.getSortField()) ? ("ASC".equals(store.getSortDir()) ? " \u25B2" : " \u25BC") : "";
			table.setText(0, c, column.header + arrow);
			table.getCellFormatter().setWidth(0, c, column.width + "px");
		}
		table.getRowFormatter().setStyleName(0, "gwtext-grid-header");
		for (int r = 0; r < store.getCount(); r++) {
			Record record = store.getAt(r);
			for (int c = 0; c < columns.columns.length; c++) {
				ColumnConfig column = (ColumnConfig) columns.columns[c];
				Object value = record.getAsObject(column.dataIndex);
				CellMetadata meta = new CellMetadata();
				String text = column.renderer == null ? (value == null ? "" : value.toString())
						: column.renderer.render(value, meta, record, r, c, store);
				// The renderer's string is HTML-escaped here, whereas GWT-Ext puts it into the
				// cell as HTML, so any markup a renderer returns shows up as literal text.
				table.setHTML(r + 1, c, "<div " + meta.htmlAttribute + ">" + SafeHtmlUtils.htmlEscape(text == null ? "" : text) + "</div>");
			}
			table.getRowFormatter().setStyleName(r + 1, selection != null && selection.selected == r ? "gwtext-row-selected" : "gwtext-row");
		}
	}
}
