/* Stand-in for the IS-Collector's XQuery request message (not served): carries the query text. */
package org.cytato.informationsystem.collector.stubs;

public class XQueryExecuteRequest {

	private String XQueryExpression;

	public String getXQueryExpression() { return XQueryExpression; }

	public void setXQueryExpression(String XQueryExpression) { this.XQueryExpression = XQueryExpression; }
}
