/* Stand-in for the container framework's descriptive property (not served): a named value with a description. */
package org.cytato.common.core.types;

public class DescriptiveProperty {

	private final String description;

	private final String name;

	private final Object value;

	public DescriptiveProperty(String description, String name, Object value) {
		this.description = description;
		this.name = name;
		this.value = value;
	}

	public String getDescription() { return description; }

	public String getName() { return name; }

	public Object getValue() { return value; }
}
