/* Stand-in for GWT-Ext's FieldDef (not served): a named record field that turns the text it reads into its value. */
package com.gwtext.client.data;

public abstract class FieldDef {

	private final String name;

	protected FieldDef(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The value of a text read from a data row; null stays null. */
	abstract Object convert(String text);
}
