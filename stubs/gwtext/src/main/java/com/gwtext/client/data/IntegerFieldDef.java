/* Stand-in for GWT-Ext's IntegerFieldDef (not served): a whole-number field. */
package com.gwtext.client.data;

public class IntegerFieldDef extends FieldDef {

	public IntegerFieldDef(String name) {
		super(name);
	}

	Object convert(String text) {
		// Rounds here, so 2.7 gives 3. Ext JS's int field uses parseInt, which gives 2.
		return text == null || text.isEmpty() ? null : Integer.valueOf((int) Math.round(Double.parseDouble(text)));
	}
}
