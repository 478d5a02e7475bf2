/* Stand-in for the metadata catalogue client library's scope helper (not served): the current scope is the system property "cytato.scope" (e.g. "/cytato/devsec"). */
package org.cytato.spatial.data.geonetwork.utils;

import java.util.ArrayList;
import java.util.Arrays;

public class ScopeUtils {

	public static final String SCOPE_PROPERTY="cytato.scope";

	/** The current scope without leading or trailing slashes, e.g. "cytato/devsec". */
	public static String getCurrentScope(){
		String scope=System.getProperty(SCOPE_PROPERTY);
		if(scope==null||scope.replace("/", "").isEmpty())throw new IllegalStateException("No current scope set");
		return scope.replaceAll("^/+|/+$", "");
	}

	/** The names of the current scope's ancestors from the root down, e.g. ["cytato","devsec"] for "/cytato/devsec/vre". */
	public static ArrayList<String> getParentScopes(){
		String[] parts=getCurrentScope().split("/+");
		return new ArrayList<String>(Arrays.asList(parts).subList(0, parts.length-1));
	}
}
