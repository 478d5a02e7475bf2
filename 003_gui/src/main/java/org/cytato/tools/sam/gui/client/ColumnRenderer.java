/*
 * Colours a result cell by its value: green for "OK", yellow for "ABORTED", and red for anything
 * else, including null. The value itself is returned unchanged as the cell text.
 */
package org.cytato.tools.sam.gui.client;

import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.widgets.grid.CellMetadata;
import com.gwtext.client.widgets.grid.Renderer;

public class ColumnRenderer implements Renderer {

	@Override
	public String render(Object value, CellMetadata cellMetadata, Record record, int rowIndex, int colNum, Store store) {
		// The null check comes before the cast, so a null value reaches the red branch without a
		// cast.
		if((value!=null)&&(((String)value).compareTo("OK")==0))
			cellMetadata.setHtmlAttribute("style=\"background:green;\"");
		else if((value!=null)&&(((String)value).compareTo("ABORTED")==0))
			cellMetadata.setHtmlAttribute("style=\"background:yellow;\"");
		else
			cellMetadata.setHtmlAttribute("style=\"background:red;\"");
		return (String)value;
	}

}
