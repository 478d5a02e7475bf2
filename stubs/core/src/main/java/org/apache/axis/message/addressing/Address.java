/* Stand-in for the Axis WS-Addressing address of an endpoint reference (not served): a URL with its
 * host and port; toString gives the URL. */
package org.apache.axis.message.addressing;

import java.net.URI;

public class Address {

	private final URI uri;

	public Address(String url) { this.uri = URI.create(url); }

	public String getHost() { return uri.getHost(); }

	/** The URL's port, or -1 when it names none. */
	public int getPort() { return uri.getPort(); }

	@Override
	public String toString() { return uri.toString(); }
}
