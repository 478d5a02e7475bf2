/* Stand-in for the resource manager's port stub type ResourceList (not served). */
package org.cytato.vremanagement.resourcemanager.stubs.resourcemanager;

public class ResourceList {

	private ResourceItem[] resource;

	public ResourceItem[] getResource() { return resource; }
	public void setResource(ResourceItem[] resource) { this.resource = resource; }
}
