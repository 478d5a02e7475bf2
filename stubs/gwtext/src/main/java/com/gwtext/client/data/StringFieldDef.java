/* Stand-in for GWT-Ext's StringFieldDef (not served): a text field. */
package com.gwtext.client.data;

public class StringFieldDef extends FieldDef {

	public StringFieldDef(String name) {
		super(name);
	}

	Object convert(String text) {
		return text;
	}
}
