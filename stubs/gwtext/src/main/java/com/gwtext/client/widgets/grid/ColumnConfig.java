/* Stand-in for GWT-Ext's ColumnConfig (not served): a grid column: header, record field, width, sortable, renderer. */
package com.gwtext.client.widgets.grid;

public class ColumnConfig extends BaseColumnConfig {

	final String header;
	final String dataIndex;
	final int width;
	final boolean sortable;
	final Renderer renderer;

	/**
	 * The id is not kept here. GWT-Ext sets it as the column's id.
	 */
	public ColumnConfig(String header, String dataIndex, int width, boolean sortable, Renderer renderer, String id) {
		this.header = header;
		this.dataIndex = dataIndex;
		this.width = width;
		this.sortable = sortable;
		this.renderer = renderer;
	}
}
