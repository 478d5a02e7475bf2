/* Stand-in for the resource manager's service locator (not served): the port of the endpoint is the
 * in-process stand-in service (impl.ResourceManagerService) over the information-system folder. */
package org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.service;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.vremanagement.resourcemanager.impl.ResourceManagerService;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.ResourceManagerPortType;

public class ResourceManagerServiceAddressingLocator {

	public ResourceManagerPortType getResourceManagerPortTypePort(EndpointReferenceType epr) throws Exception {
		if (epr == null || epr.getAddress() == null) throw new Exception("no endpoint for the Resource Manager");
		// Any non-null address gives a new in-process service.
		return new ResourceManagerService();
	}
}
