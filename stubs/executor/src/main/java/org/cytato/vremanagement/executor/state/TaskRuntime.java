/* Stand-in for the executor's task runtime (not served): the inputs a task was launched with, the
 * outputs it adds and the last exception it reported (the plug-in context given is not kept). */
package org.cytato.vremanagement.executor.state;

import java.util.HashMap;
import java.util.Map;

import org.cytato.vremanagement.executor.plugin.ExecutorPluginContext;

public class TaskRuntime {

	/** One output. */
	public static class Entry {
		public final String name;
		public final Object value;
		public Entry(String name, Object value) { this.name = name; this.value = value; }
	}

	private final Map<String, Object> inputs;

	private final Map<String, Object> outputs = new HashMap<String, Object>();

	private Exception error;

	public TaskRuntime() { this(new HashMap<String, Object>(), null); }

	public TaskRuntime(Map<String, Object> inputs, ExecutorPluginContext context) {
		this.inputs = inputs;
	}

	public Object getInput(String name) { return inputs.get(name); }

	public Object addOutput(String name, Object value) {
		Object o;
		synchronized (this) { o = outputs.put(name, value); }
		outputChanged();
		return o;
	}

	/** A copy of the current outputs. */
	public synchronized Map<String, Object> getOutputs() { return new HashMap<String, Object>(outputs); }

	/** Records the problem a task reports; the task decides itself whether it goes on. */
	public synchronized void throwException(Exception e) { error = e; }

	public synchronized Exception getError() { return error; }

	/** Called after every output change, outside the lock (the executor host hands it to the monitors). */
	protected void outputChanged() {}
}
