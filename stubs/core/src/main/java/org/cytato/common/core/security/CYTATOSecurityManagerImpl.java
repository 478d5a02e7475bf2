/* Stand-in for the container framework's base security manager (not served): keeps the credentials
 * and the security modes set per port; subclasses say whether security is enabled. */
package org.cytato.common.core.security;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class CYTATOSecurityManagerImpl implements CYTATOSecurityManager {

	private Object credentials;

	private final Map<Object, Object[]> modes = new ConcurrentHashMap<Object, Object[]>();

	public abstract boolean isSecurityEnabled();

	public void useCredentials(Object credentials) { this.credentials = credentials; }

	public Object getCredentials() { return credentials; }

	public void setSecurity(Object port, AuthMode auth, DelegationMode delegation) throws Exception {
		if (isSecurityEnabled() && credentials == null)
			throw new Exception("security is enabled but no credentials are in use");
		modes.put(port, new Object[] { auth, delegation });
	}
}
