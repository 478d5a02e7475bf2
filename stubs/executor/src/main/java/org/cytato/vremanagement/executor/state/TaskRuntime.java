/* Stand-in for the executor's task runtime (not served): the inputs a task was launched with, the
 * outputs it adds, the last exception it reported and its plug-in context. */
package org.cytato.vremanagement.executor.state;

import java.util.Calendar;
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

	private final ExecutorPluginContext context;

	private final Calendar startTime = Calendar.getInstance();

	private Exception error;

	public TaskRuntime() { this(new HashMap<String, Object>(), null); }

	public TaskRuntime(Map<String, Object> inputs, ExecutorPluginContext context) {
		this.inputs = inputs;
		this.context = context;
	}

	public Object getInput(String name) { return inputs.get(name); }

	public Map<String, Object> getInputs() { return inputs; }

	public Object addOutput(String name, Object value) {
		Object o;
		synchronized (this) { o = outputs.put(name, value); }
		outputChanged();
		return o;
	}

	public void addOutput(Entry... entries) {
		synchronized (this) { for (Entry e : entries) outputs.put(e.name, e.value); }
		outputChanged();
	}

	public void removeOutput(String... names) {
		synchronized (this) { for (String n : names) outputs.remove(n); }
		outputChanged();
	}

	/** A copy of the current outputs. */
	public synchronized Map<String, Object> getOutputs() { return new HashMap<String, Object>(outputs); }

	public ExecutorPluginContext getContext() { return context; }

	public Calendar getStartTime() { return startTime; }

	/** Records the problem a task reports; the task decides itself whether it goes on. */
	public synchronized void throwException(Exception e) { error = e; }

	public synchronized Exception getError() { return error; }

	/** Called after every output change, outside the lock (the executor host hands it to the monitors). */
	protected void outputChanged() {}
}
