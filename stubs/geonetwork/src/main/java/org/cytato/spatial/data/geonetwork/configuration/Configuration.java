/* Stand-in for the metadata catalogue client library's configuration (not served): where the catalogue is and the account of each login level. */
package org.cytato.spatial.data.geonetwork.configuration;

import org.cytato.spatial.data.geonetwork.LoginLevel;

public interface Configuration {

	/** The folder that holds the local catalogue. */
	String getCatalogueFolder();

	/** The account name of that level, null if none. */
	String getUser(LoginLevel level);

	/** The password of that level, null if none. */
	String getPassword(LoginLevel level);
}
