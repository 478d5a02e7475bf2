/*
 * Immutable pair of service class and name, used as the key of a service profile query.
 */
package org.cytato.tools.resourcemanager.util;

/**
 * Identifies a service by its class and name.
 */
public class ServiceInfo {

	private String serviceClass;
	private String serviceName;

	public ServiceInfo(String serviceClass, String serviceName) {
		this.serviceClass = serviceClass;
		this.serviceName = serviceName;
	}

	public String getServiceClass() {
		return serviceClass;
	}

	public String getServiceName() {
		return serviceName;
	}

	/**
	 * Gives "class/name", e.g. Samples/SampleStore, as shown in the not-found message.
	 */
	public String toString() {
		return serviceClass + "/" + serviceName;
	}
}
