/*
 * Plain holder of a service's class, name, version and GHN id, with no checks, so any field may
 * stay null. getRunningInstanceService fills all four, and the tests set them by hand.
 */
package org.cytato.tools.resourcemanager.util;

/**
 * A service to deploy, undeploy or upgrade, optionally on a given GHN.
 */
public class ServiceDeployment {

	private String serviceClass;
	private String serviceName;
	private String version;
	private String GHN;

	public String getServiceClass() {
		return serviceClass;
	}

	public void setServiceClass(String serviceClass) {
		this.serviceClass = serviceClass;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getGHN() {
		return GHN;
	}

	public void setGHN(String GHN) {
		this.GHN = GHN;
	}
}
