/* Stand-in for the container framework's base security manager (not served): keeps the credentials;
 * setting a port's security fails when security is enabled without credentials (the stand-in ports run
 * in this JVM, so the modes are not kept); subclasses say whether security is enabled. */
package org.cytato.common.core.security;

public abstract class CYTATOSecurityManagerImpl implements CYTATOSecurityManager {

	private Object credentials;

	public abstract boolean isSecurityEnabled();

	public void useCredentials(Object credentials) { this.credentials = credentials; }

	public Object getCredentials() { return credentials; }

	public void setSecurity(Object port, AuthMode auth, DelegationMode delegation) throws Exception {
		if (isSecurityEnabled() && credentials == null)
			throw new Exception("security is enabled but no credentials are in use");
	}
}
