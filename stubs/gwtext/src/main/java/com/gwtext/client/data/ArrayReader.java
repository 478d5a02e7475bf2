/* Stand-in for GWT-Ext's ArrayReader (not served): a reader of a record layout for locally added records. */
package com.gwtext.client.data;

public class ArrayReader extends Reader {

	public ArrayReader(RecordDef recordDef) {
		super(recordDef);
	}
}
