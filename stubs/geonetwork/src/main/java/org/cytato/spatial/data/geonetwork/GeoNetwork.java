/* Stand-in for the metadata catalogue client library's entry point (not served): gives a publisher bound to the current scope of a catalogue kept in a local folder. */
package org.cytato.spatial.data.geonetwork;

import org.cytato.spatial.data.geonetwork.configuration.Configuration;
import org.cytato.spatial.data.geonetwork.utils.ScopeUtils;

public class GeoNetwork {

	/** Initialises the current scope in the catalogue (its folder) and returns a publisher for it. */
	public static GeoNetworkPublisher get(Configuration configuration) throws Exception{
		return new GeoNetworkPublisher(configuration, ScopeUtils.getCurrentScope());
	}
}
