/* Stand-in for the container framework's descriptive property (not served): a named value with a
 * description, declared by plug-in contexts; nothing here reads it back, so nothing is kept. */
package org.cytato.common.core.types;

public class DescriptiveProperty {

	public DescriptiveProperty(String description, String name, Object value) {
	}
}
