/* Stand-in for the IS-Collector's XQuery response message (not served): the size of the result (the
 * number of items the query returned). */
package org.cytato.informationsystem.collector.stubs;

public class XQueryExecuteResponse {

	private final int size;

	public XQueryExecuteResponse(int size) { this.size = size; }

	public int getSize() { return size; }
}
