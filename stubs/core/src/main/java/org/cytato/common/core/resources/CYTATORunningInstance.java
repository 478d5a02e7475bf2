/* Stand-in for the container framework's running-instance resource (not served): Type RunningInstance;
 * the Profile holds ServiceClass, ServiceName, GHN (the node's ID) and
 * <AccessPoint><Endpoint EntryName="port type name">URL</Endpoint>...</AccessPoint>. */
package org.cytato.common.core.resources;

import org.apache.axis.message.addressing.Address;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.w3c.dom.Element;

public class CYTATORunningInstance extends CYTATOResource {

	public static final String TYPE = "RunningInstance";

	public CYTATORunningInstance() { super(TYPE); }

	public String getServiceClass() { return get("ServiceClass"); }

	public String getServiceName() { return get("ServiceName"); }

	public String getGHNID() { return get("GHN"); }

	public AccessPoint getAccessPoint() { return new AccessPoint(); }

	/** The endpoints of the instance, one per port type. */
	public class AccessPoint {

		/** The endpoint of that port type, or null when the instance has none. */
		public EndpointReferenceType getEndpoint(String portTypeName) {
			for (Element e : children(child(getProfile(), "AccessPoint"), "Endpoint"))
				if (portTypeName.equals(e.getAttribute("EntryName")))
					return new EndpointReferenceType(new Address(e.getTextContent().trim()));
			return null;
		}
	}
}
