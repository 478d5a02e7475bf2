/* Stand-in for the resource manager's port stub type RemoveResourcesParameters (not served): services to
 * undeploy and/or resources to remove from the target scope. */
package org.cytato.vremanagement.resourcemanager.stubs.resourcemanager;

public class RemoveResourcesParameters {

	private ServiceList services;
	private ResourceList resources;
	private String targetScope;

	public ServiceList getServices() { return services; }
	public void setServices(ServiceList services) { this.services = services; }
	public ResourceList getResources() { return resources; }
	public void setResources(ResourceList resources) { this.resources = resources; }
	public String getTargetScope() { return targetScope; }
	public void setTargetScope(String targetScope) { this.targetScope = targetScope; }
}
