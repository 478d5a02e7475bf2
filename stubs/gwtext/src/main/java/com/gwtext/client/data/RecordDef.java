/* Stand-in for GWT-Ext's RecordDef (not served): the ordered fields of a record layout. */
package com.gwtext.client.data;

public class RecordDef {

	private final FieldDef[] fields;

	public RecordDef(FieldDef[] fields) {
		this.fields = fields;
	}

	public FieldDef[] getFields() {
		return fields;
	}

	/** A record holding the given values, in the order of the fields. */
	public Record createRecord(Object[] values) {
		Record record = new Record();
		for (int i = 0; i < fields.length; i++)
			record.set(fields[i].getName(), i < values.length ? values[i] : null);
		return record;
	}
}
