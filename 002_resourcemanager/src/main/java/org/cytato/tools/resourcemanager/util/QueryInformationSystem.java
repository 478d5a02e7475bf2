/*
 * Looks up resources in the Information System of one scope through an ISClient: the Resource
 * Manager endpoint, a service profile by class and name, and the service behind a running
 * instance. Each method builds a query, adds conditions on profile paths and runs it in the scope
 * given to the constructor. getRunningInstanceService also calls getServiceProfile to fill in the
 * version.
 */
package org.cytato.tools.resourcemanager.util;

import java.util.List;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.informationsystem.client.AtomicCondition;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.queries.CYTATOServiceQuery;
import org.cytato.common.core.informationsystem.client.queries.GCUBERIQuery;
import org.cytato.common.core.resources.CYTATORunningInstance;
import org.cytato.common.core.resources.CYTATOService;
import org.cytato.common.core.scope.CYTATOScope;

/**
 * Queries the Information System of a scope for what the client needs.
 */
public class QueryInformationSystem {

	private static final String RM_SERVICE_CLASS = "VREManagement";
	private static final String RM_SERVICE_NAME = "ResourceManager";
	private static final String RM_PORT_TYPE = "cytato/vremanagement/ResourceManager";

	private CYTATOScope scope;
	private ISClient client;

	public QueryInformationSystem(String scope) throws Exception {
		this.scope = CYTATOScope.getScope(scope);
		client = GHNContext.getImplementation(ISClient.class);
	}

	/**
	 * The endpoint of the Resource Manager running in the scope.
	 */
	public EndpointReferenceType getResourceManagerEndpoint() throws Exception {
		GCUBERIQuery query = client.getQuery(GCUBERIQuery.class);
		query.addAtomicConditions(new AtomicCondition("//ServiceClass", RM_SERVICE_CLASS),
				new AtomicCondition("//ServiceName", RM_SERVICE_NAME));
		// The first running instance that has an endpoint for the Resource Manager port type wins;
		// instances without one are skipped.
		for (CYTATORunningInstance ri : client.execute(query, scope)) {
			EndpointReferenceType epr = ri.getAccessPoint().getEndpoint(RM_PORT_TYPE);
			if (epr != null)
				return epr;
		}
		// Reached when no instance matched or none exposed that port type.
		throw new Exception("No Resource Manager found in scope " + scope);
	}

	/**
	 * The profile of the service in the scope.
	 */
	public CYTATOService getServiceProfile(ServiceInfo info) throws Exception {
		CYTATOServiceQuery query = client.getQuery(CYTATOServiceQuery.class);
		query.addAtomicConditions(new AtomicCondition("/Profile/Class", info.getServiceClass()),
				new AtomicCondition("/Profile/Name", info.getServiceName()));
		List<CYTATOService> services = client.execute(query, scope);
		if (services.isEmpty())
			throw new Exception("Service " + info + " not found in scope " + scope);
		// When several services match, the first one returned is used.
		return services.get(0);
	}

	/**
	 * The service of a running instance in the scope with the GHN it runs on, or null when there is no
	 * such running instance.
	 */
	public ServiceDeployment getRunningInstanceService(String id) throws Exception {
		GCUBERIQuery query = client.getQuery(GCUBERIQuery.class);
		query.addAtomicConditions(new AtomicCondition("/ID", id));
		List<CYTATORunningInstance> ris = client.execute(query, scope);
		// Null rather than an exception, so checkRIs can log the id and go on with the rest.
		if (ris.isEmpty())
			return null;
		ServiceDeployment service = new ServiceDeployment();
		service.setServiceClass(ris.get(0).getServiceClass());
		service.setServiceName(ris.get(0).getServiceName());
		// The version comes from a second query for the service profile; if that finds nothing,
		// the whole call throws instead of returning null.
		service.setVersion(getServiceProfile(new ServiceInfo(service.getServiceClass(),
				service.getServiceName())).getVersion());
		service.setGHN(ris.get(0).getGHNID());
		return service;
	}
}
