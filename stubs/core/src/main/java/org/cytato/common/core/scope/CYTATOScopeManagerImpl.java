/* Stand-in for the container framework's scope manager (not served): the scope given is not kept, as
 * nothing here reads it (the tasks take their scope from their inputs). */
package org.cytato.common.core.scope;

public class CYTATOScopeManagerImpl implements CYTATOScopeManager {

	public void setScope(CYTATOScope scope) { }
}
