/* Stand-in for the container framework's scope manager interface (not served): takes the current scope. */
package org.cytato.common.core.scope;

public interface CYTATOScopeManager {

	void setScope(CYTATOScope scope);
}
