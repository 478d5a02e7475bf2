/* Stand-in for the IS-Collector's service locator and the IS-Collector service itself (not served):
 * the port it gives runs, in this JVM, each XQuery with Saxon-HE over the information-system folder
 * (ISClient.getISDir(), system property cytato.is.dir; its *.xml profiles are the default
 * collection, so a query reads them with collection()) and answers how many items it returns. The
 * endpoint must be on localhost / 127.0.0.1 and its path must name the XQuery access port type. */
package org.cytato.informationsystem.collector.stubs.service;

import java.net.URL;
import java.rmi.RemoteException;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.XQueryEvaluator;
import net.sf.saxon.s9api.XdmValue;

import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.informationsystem.collector.stubs.XQueryAccessPortType;
import org.cytato.informationsystem.collector.stubs.XQueryExecuteRequest;
import org.cytato.informationsystem.collector.stubs.XQueryExecuteResponse;

public class XQueryAccessServiceLocator {

	public XQueryAccessPortType getXQueryAccessPortTypePort(URL address) throws RemoteException {
		String host = address.getHost();
		if (!host.equals("localhost") && !host.equals("127.0.0.1"))
			throw new RemoteException("no IS-Collector reachable at " + address);
		if (!address.getPath().endsWith("/XQueryAccess"))
			throw new RemoteException("no XQuery access port at " + address);
		return new XQueryAccessPortType() {
			public XQueryExecuteResponse XQueryExecute(XQueryExecuteRequest request) throws RemoteException {
				try {
					Processor processor = new Processor(false);
					processor.getUnderlyingConfiguration().setDefaultCollection(
							ISClient.getISDir().toURI() + "?select=*.xml;on-error=ignore");
					XQueryEvaluator evaluator = processor.newXQueryCompiler().compile(request.getXQueryExpression()).load();
					XdmValue result = evaluator.evaluate();
					return new XQueryExecuteResponse(result.size());
				} catch (Exception e) {
					throw new RemoteException("XQuery failed: " + e.getMessage(), e);
				}
			}
		};
	}
}
