/* Stand-in for the container framework's WS-resource properties document (not served): Type
 * WSResource; the Profile holds ServiceClass, ServiceName, Name (the resource's name, e.g. a task's
 * name) and Endpoint (URL); only ServiceName is read here. */
package org.cytato.common.core.informationsystem.client;

import org.cytato.common.core.resources.CYTATOResource;

public class RPDocument extends CYTATOResource {

	public static final String TYPE = "WSResource";

	public RPDocument() { super(TYPE); }

	public String getServiceName() { return get("ServiceName"); }
}
