/* Stand-in for the resource manager's port stub type ServiceList (not served). */
package org.cytato.vremanagement.resourcemanager.stubs.resourcemanager;

public class ServiceList {

	private ServiceItem[] service;

	public ServiceItem[] getService() { return service; }
	public void setService(ServiceItem[] service) { this.service = service; }
}
