/* Stand-in for GWT-Ext's ColumnModel (not served): the columns of a grid. */
package com.gwtext.client.widgets.grid;

public class ColumnModel {

	final BaseColumnConfig[] columns;
	boolean defaultSortable = false;

	public ColumnModel(BaseColumnConfig[] columns) {
		this.columns = columns;
	}

	public void setDefaultSortable(boolean sortable) {
		defaultSortable = sortable;
	}
}
