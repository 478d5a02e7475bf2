/* Stand-in for GWT-Ext's CellMetadata (not served): the HTML attribute text a renderer puts on its cell. */
package com.gwtext.client.widgets.grid;

public class CellMetadata {

	String htmlAttribute = "";

	public void setHtmlAttribute(String attribute) {
		htmlAttribute = attribute;
	}
}
