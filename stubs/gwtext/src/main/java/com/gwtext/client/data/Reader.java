/* Stand-in for GWT-Ext's Reader (not served): turns the rows an RPC call returns (maps of field name to
 * text) into records of its layout. */
package com.gwtext.client.data;

import java.util.Map;

public class Reader {

	private final RecordDef recordDef;

	public Reader(RecordDef recordDef) {
		this.recordDef = recordDef;
	}

	Record read(Map<?, ?> row) {
		Record record = new Record();
		for (FieldDef field : recordDef.getFields()) {
			Object value = row.get(field.getName());
			record.set(field.getName(), field.convert(value == null ? null : value.toString()));
		}
		return record;
	}
}
