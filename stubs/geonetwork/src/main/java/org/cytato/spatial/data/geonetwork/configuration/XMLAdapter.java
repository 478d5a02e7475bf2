/* Stand-in for the metadata catalogue client library's XML adapter (not served): rewrites a metadata document's XML text. */
package org.cytato.spatial.data.geonetwork.configuration;

public interface XMLAdapter {

	String adaptXML(String xml);
}
