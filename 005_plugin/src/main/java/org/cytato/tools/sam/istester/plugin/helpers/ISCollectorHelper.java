package org.cytato.tools.sam.istester.plugin.helpers;

import org.cytato.tools.sam.istester.plugin.PluginContext;

/**
 * XQueries sent to the IS-Collector; they read the profiles of the tested scope from collection().
 */
public class ISCollectorHelper {

	/**
	 * A SIMPLE query (the type name starts with SIMPLE) lists the GHNs of the scope; any other one
	 * (COMPLEX) joins the running instances of the scope with the GHNs they run on.
	 */
	public static String prepareQuery(String type) {
		// The scope of the running task, read at call time.
		String scope = PluginContext.getScope();
		// Case-sensitive: any type name beginning with SIMPLE counts as simple.
		if (type.startsWith("SIMPLE"))
			return "for $ghn in collection()/Resource[Type = 'GHN'][Scopes/Scope = '" + scope + "'] "
					+ "return $ghn/Profile/Name";
		return "for $ri in collection()/Resource[Type = 'RunningInstance'][Scopes/Scope = '" + scope + "'], "
				+ "$ghn in collection()/Resource[Type = 'GHN'][ID = $ri/Profile/GHN] "
				+ "return <RunningInstance>{$ri/ID}{$ri/Profile/ServiceName}<GHN>{$ghn/Profile/Name/text()}</GHN></RunningInstance>";
	}
}
