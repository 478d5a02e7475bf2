/* Stand-in for the metadata catalogue client library's insert settings (not served): who inserts, and under which category. */
package org.cytato.spatial.data.geonetwork;

public class InsertConfiguration {

	final String user;
	final String category;

	InsertConfiguration(String user, String category) {
		this.user = user;
		this.category = category;
	}
}
