/* Stand-in for the container framework's scope manager (not served): keeps one scope. */
package org.cytato.common.core.scope;

public class CYTATOScopeManagerImpl implements CYTATOScopeManager {

	private CYTATOScope scope;

	public void setScope(CYTATOScope scope) { this.scope = scope; }

	public CYTATOScope getScope() { return scope; }
}
