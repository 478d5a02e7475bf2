/*
 * Runs one XQuery against a collector endpoint and records the outcome as a status under the key
 * "RESULT" in a blackboard map. The handler state moves to Running, then to Done or Failed. The
 * query text comes from ISCollectorHelper.prepareQuery for the type given at construction. The
 * port is wrapped in a scope proxy before the call. The map is handed over with setBlackboard in a
 * finally block, so it is published on every exit, including a rethrown exception.
 */
package org.cytato.tools.sam.istester.plugin.tests.collector;

import java.net.URL;
import java.util.HashMap;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.contexts.CYTATORemotePortTypeContext;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.common.core.utils.handlers.CYTATOHandler;
import org.cytato.common.core.utils.handlers.lifetime.State;
import org.cytato.informationsystem.collector.stubs.XQueryAccessPortType;
import org.cytato.informationsystem.collector.stubs.XQueryExecuteRequest;
import org.cytato.informationsystem.collector.stubs.XQueryExecuteResponse;
import org.cytato.informationsystem.collector.stubs.service.XQueryAccessServiceLocator;
import org.cytato.tools.sam.istester.plugin.helpers.ISCollectorHelper;
import org.cytato.tools.sam.reports.XMLReport;

public class ISQueryTest extends CYTATOHandler<ISQueryTest>
{	
	private String			type					= "";
	private HashMap<String, Object> blackboard 		= null;
	private CYTATOScope 		scope 					= null;
	private EndpointReferenceType epr				= null;
	private XQueryAccessPortType port	= null;
	

	public ISQueryTest(String type, CYTATOScope scope, EndpointReferenceType epr)
	{
		// A fresh map per instance; it holds nothing until run writes the result status into it.
		blackboard 				= new HashMap<String, Object>();
		this.type 				= type;
		this.scope 				= scope;
		this.epr 				= epr;
	}

	public void run() throws Exception 
	{
		try
		{
			//Set the java handler state to Running 
			setState(State.Running.INSTANCE);
			//Get the XQuery access port instance
			port = new XQueryAccessServiceLocator().getXQueryAccessPortTypePort(
					new URL(epr.getAddress().toString()));
			//Set the correct Scope
			port = CYTATORemotePortTypeContext.getProxy(
					port, this.scope, new CYTATOSecurityManager[0]);
			//Declare the response
			XQueryExecuteResponse response = null;
			XQueryExecuteRequest request = new XQueryExecuteRequest();	
			// The query text depends only on the type passed to the constructor, so each instance
			// always sends the same query.
			String query = ISCollectorHelper.prepareQuery(this.type);
			logger.debug("Sending query :" + query);
			request.setXQueryExpression(query);
			//Execute and wait
			response = port.XQueryExecute(request);
			//Check if the response is valid
			if (response == null)
			{
				// A null reply gets the same exception status as a thrown error rather than a
				// separate code.
				logger.error("Invalid response received from the IC instance");
				blackboard.put("RESULT", XMLReport.STATUS_EXCEPTION);
				setState(State.Failed.INSTANCE);
				return;
			}
			//Check if the response contains data
			if (response.getSize() == 0)
			{
				// A reply with size zero also counts as a failure, so the test passes only when
				// the collector returns at least one result for the query.
				blackboard.put("RESULT", XMLReport.STATUS_EXCEPTION);
				setState(State.Failed.INSTANCE);
				return;
			}
			//Everything is ok
			blackboard.put("RESULT", XMLReport.STATUS_OK);
			setState(State.Done.INSTANCE);
		}
		catch(Exception e)
		{
			// The status and Failed state are set before rethrowing, so the caller gets the
			// exception and the blackboard still reports the failure.
			logger.debug("Exception running the query " + this.type);
			logger.debug(e);
			blackboard.put("RESULT", XMLReport.STATUS_EXCEPTION);
			setState(State.Failed.INSTANCE);
			throw e;
		}
		finally
		{
			// Runs after each early return and after the rethrow, so the status written above
			// always reaches the handler.
			setBlackboard(blackboard);
		}
		
	}

}
