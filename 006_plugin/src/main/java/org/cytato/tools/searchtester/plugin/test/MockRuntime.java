/*
 * Stands in for the executor's task runtime so a task can run locally. Callers fill the input map
 * through getInputs before the run, and the task reads it through getInput. The task writes its
 * results into a private output map. Reported exceptions are only logged, never rethrown. The
 * constructor hands the loaded service to a fresh PluginContext, which the task reaches through
 * getContext.
 */
package org.cytato.tools.searchtester.plugin.test;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.cytato.common.core.resources.CYTATOService;
import org.cytato.common.core.utils.logging.CYTATOClientLog;
import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.tools.searchtester.plugin.PluginContext;
import org.cytato.vremanagement.executor.plugin.ExecutorPluginContext;
import org.cytato.vremanagement.executor.state.TaskRuntime;

/**
 * Mock handler for test.
 *
 */
public class MockRuntime extends TaskRuntime {

	/**
	 * Shared by all instances; every output added through addOutput(String, Object) and every
	 * reported exception goes to this log.
	 */
	static CYTATOLog logger = new CYTATOClientLog(MockRuntime.class);
	Calendar startTime = Calendar.getInstance();
	
	/**
	 * Instance field initialisers run before this body, so context is already a PluginContext here
	 * even though it is declared further down.
	 */
	MockRuntime(CYTATOService plugin) {
		context.initialise(plugin);
	}
	
	ExecutorPluginContext context = new PluginContext();
	
	private Map<String, Object> outputs = new HashMap<String, Object>();
	private Map<String, Object> inputs = new HashMap<String, Object>();
	
	
	public Calendar getStartTime() {
		return startTime;
	}
	
	@Override
	public Object getInput(String name) {
		return inputs.get(name);
	}
	
	public Map<String, Object> getInputs() {
		return inputs;
	}
	
	@Override
	public synchronized Object addOutput(String name, Object value) {
		// Returns the value previously stored under name, or null if there was none.
		Object o = outputs.put(name, value);
		logger.info("added output " + name + ":" + value);
		return o;
	}
	
	/**
	 * Unlike the single-name overload, this one does not log what it adds.
	 */
	public synchronized void addOutput(Entry... entries) {
		for (Entry e : entries)
			outputs.put(e.name, e.value);
	}
	
	public synchronized void removeOutput(String... names) {
		for (String name : names)
			outputs.remove(name);
	}
	
	public ExecutorPluginContext getContext() {
		return context;
	}
	
	@Override
	public synchronized void throwException(Exception e) {
		logger.error("problem",e);
	}
	
}
