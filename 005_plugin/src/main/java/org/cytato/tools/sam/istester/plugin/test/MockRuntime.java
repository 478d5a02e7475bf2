/*
 * Supplies a TaskRuntime backed by in-memory maps so a task can run in-process. Callers fill
 * inputs through getInputs before the task reads them with getInput. Outputs are stored under
 * their names and logged, and exceptions passed to throwException are logged rather than
 * propagated.
 */
package org.cytato.tools.sam.istester.plugin.test;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.cytato.common.core.resources.CYTATOService;
import org.cytato.common.core.utils.logging.CYTATOClientLog;
import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.tools.sam.istester.plugin.PluginContext;
import org.cytato.vremanagement.executor.plugin.ExecutorPluginContext;
import org.cytato.vremanagement.executor.state.TaskRuntime;

public class MockRuntime extends TaskRuntime {

	static CYTATOLog logger = new CYTATOClientLog(MockRuntime.class);

	Calendar startTime = Calendar.getInstance();

	/**
	 * Field initializers run after super() and before this body, so context already holds a
	 * PluginContext here even though it is declared below.
	 */
	MockRuntime(CYTATOService plugin) { super(); context.initialise(plugin); }

	ExecutorPluginContext context = new PluginContext();

	private Map<String,Object> outputs = new HashMap<String,Object>();

	private Map<String,Object> inputs = new HashMap<String,Object>();

	public Calendar getStartTime() {
		return this.startTime;
	}

	@Override
	public Object getInput(String name) {
		return inputs.get(name);
	}

	public Map<String,Object> getInputs() { return inputs; }

	@Override
	public synchronized Object addOutput(String name, Object value) {
		Object o = outputs.put(name, value);
		logger.info("added output "+name+":"+value);
		return o;		
	}

	/**
	 * Unlike the single-entry overload, this stores without logging; a later entry with the same
	 * name replaces an earlier one.
	 */
	public synchronized void addOutput(Entry ... entries) {
		for (Entry e:entries)
			outputs.put(e.name, e.value);
	}

	public synchronized void removeOutput(String... names) {
		for (String name:names)
			outputs.remove(name);
	}

	public ExecutorPluginContext getContext() {
		return context;
	}

	@Override
	public synchronized void throwException(Exception e) {
		logger.error("problem", e);
	}

}
