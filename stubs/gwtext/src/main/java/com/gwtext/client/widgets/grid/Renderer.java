/* Stand-in for GWT-Ext's Renderer (not served): gives a cell's text and may set attributes of the cell. */
package com.gwtext.client.widgets.grid;

import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;

public interface Renderer {
	String render(Object value, CellMetadata cellMetadata, Record record, int rowIndex, int colNum, Store store);
}
