/* Stand-in for the container framework's handler lifetime states (not served): one singleton per
 * state, whose toString is the state name (e.g. "Running"). */
package org.cytato.common.core.utils.handlers.lifetime;

public abstract class State {

	@Override
	public String toString() { return getClass().getSimpleName(); }

	public static class Created extends State { public static final Created INSTANCE = new Created(); }

	public static class Running extends State { public static final Running INSTANCE = new Running(); }

	public static class Done extends State { public static final Done INSTANCE = new Done(); }

	public static class Failed extends State { public static final Failed INSTANCE = new Failed(); }
}
