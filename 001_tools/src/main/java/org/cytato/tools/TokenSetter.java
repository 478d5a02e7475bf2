package org.cytato.tools;

import org.cytato.spatial.data.geonetwork.utils.ScopeUtils;

/**
 * Sets the current scope, the one the catalogue library works in.
 */
public class TokenSetter {

	public static void set(String scope){
		// This sets a JVM-wide system property, so every thread of the process sees the new scope.
		System.setProperty(ScopeUtils.SCOPE_PROPERTY, scope);
	}
}
