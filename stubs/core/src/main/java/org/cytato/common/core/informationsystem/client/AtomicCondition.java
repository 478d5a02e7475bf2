/* Stand-in for the container framework's query condition (not served): the text at a path (relative
 * to the Resource element, see ISClient) equals a value. */
package org.cytato.common.core.informationsystem.client;

public class AtomicCondition {

	private final String path;

	private final String value;

	public AtomicCondition(String path, String value) {
		this.path = path;
		this.value = value;
	}

	public String getPath() { return path; }

	public String getValue() { return value; }

	@Override
	public String toString() { return path + "=" + value; }
}
