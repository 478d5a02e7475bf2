/* Stand-in for the container framework's node context (not served): getImplementation gives a new
 * instance of the asked class (the information-system client, an empty service profile, ...). */
package org.cytato.common.core.contexts;

public class GHNContext {

	public static <T> T getImplementation(Class<T> c) throws Exception {
		return c.getDeclaredConstructor().newInstance();
	}
}
