/* Stand-in for the metadata catalogue client library's login levels (not served): the level whose account a login uses. */
package org.cytato.spatial.data.geonetwork;

public enum LoginLevel {
	DEFAULT
}
