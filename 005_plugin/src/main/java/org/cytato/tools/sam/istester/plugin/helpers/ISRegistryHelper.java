/*
 * Creates, updates and removes resources at an IS-Registry endpoint, acting in the scope given at
 * construction. getGenericResourceResource builds a test resource in that scope. The three
 * registry calls each build a fresh port for the endpoint address and send the resource's XML and
 * type, or its ID and type.
 */
package org.cytato.tools.sam.istester.plugin.helpers;

import java.net.URL;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.contexts.CYTATORemotePortTypeContext;
import org.cytato.common.core.resources.CYTATOGenericResource;
import org.cytato.common.core.resources.CYTATOResource;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;
import org.cytato.informationsystem.registry.stubs.RegistryFactoryPortType;
import org.cytato.informationsystem.registry.stubs.service.RegistryFactoryServiceLocator;

/**
 * Registers, updates and removes resources at an IS-Registry endpoint, in one scope.
 */
public class ISRegistryHelper {

	private CYTATOScope scope;

	public ISRegistryHelper(CYTATOScope scope) {
		this.scope = scope;
	}

	/**
	 * A generic resource of the scope with secondary type SAM_TEST_RESOURCE; the caller sets its ID.
	 */
	public CYTATOResource getGenericResourceResource() {
		CYTATOGenericResource resource = new CYTATOGenericResource();
		resource.setName("SAMTestResource");
		resource.setSecondaryType("SAM_TEST_RESOURCE");
		resource.setDescription("Test resource of the IS tester");
		// The body holds the current time in milliseconds, so each resource built here has a
		// different body.
		resource.setBody("<test>" + System.currentTimeMillis() + "</test>");
		resource.addScope(scope);
		return resource;
	}

	public void registerResource(CYTATOResource resource, EndpointReferenceType epr) throws Exception {
		getPort(epr).create(resource.toXML(), resource.getType());
	}

	/**
	 * Changes the description before sending, so the registry receives a profile that differs from
	 * the one registered. The cast fails with ClassCastException for anything other than a
	 * CYTATOGenericResource.
	 */
	public void updateResource(CYTATOResource resource, EndpointReferenceType epr) throws Exception {
		((CYTATOGenericResource) resource).setDescription("Test resource of the IS tester, updated");
		getPort(epr).update(resource.getID(), resource.toXML(), resource.getType());
	}

	public void removeResource(CYTATOResource resource, EndpointReferenceType epr) throws Exception {
		getPort(epr).remove(resource.getID(), resource.getType());
	}

	/**
	 * Builds a new locator and port on every call from the endpoint's address. An address that is
	 * not a valid URL throws MalformedURLException.
	 */
	private RegistryFactoryPortType getPort(EndpointReferenceType epr) throws Exception {
		RegistryFactoryPortType port = new RegistryFactoryServiceLocator().getRegistryFactoryPortTypePort(
				new URL(epr.getAddress().toString()));
		// The proxy binds calls to this helper's scope, with an empty array of security managers.
		return CYTATORemotePortTypeContext.getProxy(port, scope, new CYTATOSecurityManager[0]);
	}
}
