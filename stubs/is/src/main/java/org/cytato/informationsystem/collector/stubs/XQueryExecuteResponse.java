/* Stand-in for the IS-Collector's XQuery response message (not served): the serialised result and
 * its size (the number of items the query returned). */
package org.cytato.informationsystem.collector.stubs;

public class XQueryExecuteResponse {

	private final String dataset;
	private final int size;

	public XQueryExecuteResponse(String dataset, int size) { this.dataset = dataset; this.size = size; }

	public String getDataset() { return dataset; }

	public int getSize() { return size; }
}
