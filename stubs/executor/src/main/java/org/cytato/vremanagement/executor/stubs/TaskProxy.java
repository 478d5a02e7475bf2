/* Stand-in for the executor client's view of a launched task (not served): the state it was in when a
 * change was notified, its outputs and error. */
package org.cytato.vremanagement.executor.stubs;

import java.util.Map;

import org.cytato.common.core.utils.handlers.lifetime.State;

public class TaskProxy {

	private final TaskCall call;

	private final State state;

	TaskProxy(TaskCall call, State state) { this.call = call; this.state = state; }

	/** The state's name, e.g. "Running", "Done", "Failed" (State.X.INSTANCE.toString()). */
	public String getState() { return state.toString(); }

	/** A copy of the task's current outputs. */
	public Map<String, Object> getOutput() { return call.getRuntime().getOutputs(); }

	/** The message of the last exception the task reported, or null. */
	public String getError() {
		Exception e = call.getRuntime().getError();
		return e == null ? null : String.valueOf(e.getMessage());
	}
}
