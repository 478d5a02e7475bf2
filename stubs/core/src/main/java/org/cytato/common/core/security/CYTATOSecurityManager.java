/* Stand-in for the container framework's security manager interface (not served). */
package org.cytato.common.core.security;

public interface CYTATOSecurityManager {

	enum AuthMode { PRIVACY }

	enum DelegationMode { FULL }

	boolean isSecurityEnabled();

	/** credentials as given by ProxyUtil.loadProxyCredentials */
	void useCredentials(Object credentials);

	Object getCredentials();

	/** Sets how calls through the given port are secured; fails when security is on and no credentials were given. */
	void setSecurity(Object port, AuthMode auth, DelegationMode delegation) throws Exception;
}
