/* Stand-in for GWT-Ext's Record (not served): field values by name, in field order. */
package com.gwtext.client.data;

import java.util.LinkedHashMap;

public class Record {

	private final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

	public String[] getFields() {
		return values.keySet().toArray(new String[0]);
	}

	public Object getAsObject(String field) {
		return values.get(field);
	}

	public String getAsString(String field) {
		Object value = values.get(field);
		return value == null ? null : value.toString();
	}

	public void set(String field, Object value) {
		values.put(field, value);
	}

	public Record copy() {
		Record copy = new Record();
		copy.values.putAll(values);
		return copy;
	}
}
