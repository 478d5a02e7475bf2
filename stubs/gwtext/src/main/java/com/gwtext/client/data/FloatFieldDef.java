/* Stand-in for GWT-Ext's FloatFieldDef (not served): a decimal-number field. */
package com.gwtext.client.data;

public class FloatFieldDef extends FieldDef {

	public FloatFieldDef(String name) {
		super(name);
	}

	Object convert(String text) {
		// Text that is not a number throws here. Ext JS's parseFloat gives NaN.
		return text == null || text.isEmpty() ? null : Float.valueOf(text);
	}
}
