/*
 * Answers registry lookups within one scope through an ISClient obtained from GHNContext.
 * getServiceEndpoint queries running instances by service name and collects each instance's
 * endpoint for one port type. getSAMGenericResource polls for a generic resource with
 * SecondaryType SAM_TEST_RESOURCE and the given ID until it appears or ten minutes pass.
 */
package org.cytato.tools.sam.istester.plugin.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.informationsystem.ISException;
import org.cytato.common.core.informationsystem.client.AtomicCondition;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.queries.CYTATOGenericResourceQuery;
import org.cytato.common.core.informationsystem.client.queries.GCUBERIQuery;
import org.cytato.common.core.resources.CYTATOGenericResource;
import org.cytato.common.core.resources.CYTATORunningInstance;
import org.cytato.common.core.scope.CYTATOScope;

public class ISUtil 
{
	protected ISClient client;
	protected CYTATOScope scope;
	
	public ISUtil(CYTATOScope scope)
	{
		try
		{
			// Any lookup failure is wrapped in an unchecked RuntimeException, so constructing this
			// class declares no checked exceptions.
			this.client = GHNContext.getImplementation(ISClient.class);
			this.scope = scope;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		
	}
	
	public ArrayList<EndpointReferenceType> getServiceEndpoint (String serviceName, String portTypeName) 
		throws ISClient.ISMalformedQueryException, ISClient.ISUnsupportedQueryException, ISException
	{
		GCUBERIQuery riquery = null;
		
		//The list that will be returned
		ArrayList<EndpointReferenceType> eprList = new ArrayList<EndpointReferenceType> ();
		
		//Get the RunningInstance query
		try
		{
			riquery = client.getQuery(GCUBERIQuery.class);
		}
		catch (Exception e)
		{
			// A query-creation failure is rethrown as ISException to fit the method's declared
			// exceptions.
			throw new ISException(e.getMessage(), e);
		}
		riquery.addAtomicConditions(new AtomicCondition ("//ServiceName", serviceName));
		
		//Query the IS
		List<CYTATORunningInstance> results = null;
		results = client.execute(riquery,scope);
		
		// One endpoint is added per running instance in result order, so no matching instances
		// gives an empty list.
		for (CYTATORunningInstance instance : results)
		{
			eprList.add(instance.getAccessPoint().getEndpoint(portTypeName));
		}
		
		return eprList;
	}
	
	public boolean getSAMGenericResource (String id)
	{
		CYTATOGenericResourceQuery query = null;
		
		//Get the GenericResource query
		try
		{
			query = client.getQuery(CYTATOGenericResourceQuery.class);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		query.addAtomicConditions(new AtomicCondition ("//SecondaryType", "SAM_TEST_RESOURCE"));
		query.addAtomicConditions(new AtomicCondition ("/ID", id));

		//Query the IS
		List<CYTATOGenericResource> results = null;
		long timeStart = System.currentTimeMillis();
		
		// 600000 ms is ten minutes; with 10000 ms pauses between attempts this allows at most
		// about 60 queries.
		while (System.currentTimeMillis()-timeStart < 600000)
		{
			try
			{
				results = client.execute(query,scope);
			}
			catch (Exception e1)
			{
				// A failed query is printed and ignored, so results keeps its earlier value and
				// the loop retries after the pause.
				e1.printStackTrace();
			}
			if (results != null && results.size() > 0)
			{
				//The resource is found, success
				return true;
			}
			else
			{
				try
				{
					Thread.sleep(10000);
				}
				catch (InterruptedException e)
				{
					// Restores the interrupt flag for the caller and stops polling, reporting the
					// resource as not found.
					Thread.currentThread().interrupt();
					return false;
				}
			}
		}

		// Reached only when the ten-minute window runs out without a non-empty result.
		return false;
	}
}
