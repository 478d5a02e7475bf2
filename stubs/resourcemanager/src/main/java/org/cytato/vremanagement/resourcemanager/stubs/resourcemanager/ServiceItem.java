/* Stand-in for the resource manager's port stub type ServiceItem (not served): a service to add or remove. */
package org.cytato.vremanagement.resourcemanager.stubs.resourcemanager;

public class ServiceItem {

	private String serviceClass, serviceName, serviceVersion, GHN;

	public String getServiceClass() { return serviceClass; }
	public void setServiceClass(String serviceClass) { this.serviceClass = serviceClass; }
	public String getServiceName() { return serviceName; }
	public void setServiceName(String serviceName) { this.serviceName = serviceName; }
	public String getServiceVersion() { return serviceVersion; }
	public void setServiceVersion(String serviceVersion) { this.serviceVersion = serviceVersion; }
	public String getGHN() { return GHN; }
	public void setGHN(String GHN) { this.GHN = GHN; }
}
