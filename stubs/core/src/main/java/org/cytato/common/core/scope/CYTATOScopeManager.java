/* Stand-in for the container framework's scope manager interface (not served): holds the current scope. */
package org.cytato.common.core.scope;

public interface CYTATOScopeManager {

	void setScope(CYTATOScope scope);

	CYTATOScope getScope();
}
