/* Stand-in for the container framework's remote port-type context (not served): getProxy checks the
 * security managers and returns the port (the stand-in ports run in this JVM). */
package org.cytato.common.core.contexts;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.security.CYTATOSecurityManager;

public class CYTATORemotePortTypeContext {

	public static <T> T getProxy(T port, CYTATOScope scope, CYTATOSecurityManager... managers) throws Exception {
		return getProxy(port, scope, 0, managers);
	}

	/** timeout in ms (not used here: calls run in this JVM) */
	public static <T> T getProxy(T port, CYTATOScope scope, int timeout, CYTATOSecurityManager... managers) throws Exception {
		if (managers != null)
			for (CYTATOSecurityManager m : managers)
				if (m != null && m.isSecurityEnabled() && m.getCredentials() == null)
					throw new Exception("security is enabled but no credentials are in use");
		return port;
	}
}
