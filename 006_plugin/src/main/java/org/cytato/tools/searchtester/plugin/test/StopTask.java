/*
 * Queries the information system, in the scope named by the first argument, for WS resources
 * matching two conditions: a service name of Executor and a Name of SearchTester. It prints the
 * service name of each document returned. Any failure, including a missing argument, is printed as
 * a stack trace.
 */
package org.cytato.tools.searchtester.plugin.test;

import java.util.List;

import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.informationsystem.client.AtomicCondition;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.RPDocument;
import org.cytato.common.core.informationsystem.client.queries.WSResourceQuery;
import org.cytato.common.core.scope.CYTATOScope;

public class StopTask {
	
	protected static ISClient client;
	
	public static void main(String[] args) {
		
		try {
			client = GHNContext.getImplementation(ISClient.class);
			WSResourceQuery query = client.getQuery(WSResourceQuery.class);
			AtomicCondition serviceAtomicCondition = new AtomicCondition("//gc:ServiceName", "Executor");
			AtomicCondition idAtomicCondition = new AtomicCondition("//Name", "SearchTester");
			query.addAtomicConditions(serviceAtomicCondition);query.addAtomicConditions(idAtomicCondition);
		
			// An empty result list prints nothing.
			List<RPDocument> list= client.execute(query, CYTATOScope.getScope(args[0]));
			
			for (RPDocument doc:list){
				System.out.println(doc.getServiceName());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
}
