/* Stand-in for the executor client's view of a launched task (not served): its state name, outputs and error. */
package org.cytato.vremanagement.executor.stubs;

import java.util.Map;

public class TaskProxy {

	private final TaskCall call;

	TaskProxy(TaskCall call) { this.call = call; }

	/** The state's name, e.g. "Running", "Done", "Failed" (State.X.INSTANCE.toString()). */
	public String getState() { return call.getTask().getState().toString(); }

	/** A copy of the task's current outputs. */
	public Map<String, Object> getOutput() { return call.getRuntime().getOutputs(); }

	/** The message of the last exception the task reported, or null. */
	public String getError() {
		Exception e = call.getRuntime().getError();
		return e == null ? null : String.valueOf(e.getMessage());
	}
}
