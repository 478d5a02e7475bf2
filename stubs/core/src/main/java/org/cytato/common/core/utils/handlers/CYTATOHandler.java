/* Stand-in for the container framework's handler (not served): a unit of work over a handled object,
 * with a lifetime state; listeners hear every state change. The blackboard and scope manager given to
 * it are not kept: no handler here reads them. */
package org.cytato.common.core.utils.handlers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cytato.common.core.scope.CYTATOScopeManager;
import org.cytato.common.core.utils.handlers.lifetime.State;
import org.cytato.common.core.utils.logging.CYTATOLog;

public abstract class CYTATOHandler<T> {

	/** Hears the state changes of a handler. */
	public interface StateListener {
		void stateChanged(CYTATOHandler<?> handler, State state);
	}

	protected CYTATOLog logger = new CYTATOLog(getClass());

	private T handled;

	private volatile State state = State.Created.INSTANCE;

	private final List<StateListener> listeners = new CopyOnWriteArrayList<StateListener>();

	public abstract void run() throws Exception;

	public T getHandled() { return handled; }

	public void setHandled(T handled) { this.handled = handled; }

	public State getState() { return state; }

	public void setState(State state) {
		this.state = state;
		for (StateListener l : listeners) l.stateChanged(this, state);
	}

	public void addStateListener(StateListener l) { listeners.add(l); }

	public void setBlackboard(Map<String, Object> blackboard) { }

	public void setScopeManager(CYTATOScopeManager scopeManager) { }
}
