/* Stand-in for the Axis WS-Addressing endpoint reference (not served): just the address of a service
 * port; toString gives the address URL. */
package org.apache.axis.message.addressing;

public class EndpointReferenceType {

	private final Address address;

	public EndpointReferenceType(Address address) { this.address = address; }

	public Address getAddress() { return address; }

	@Override
	public String toString() { return String.valueOf(address); }
}
