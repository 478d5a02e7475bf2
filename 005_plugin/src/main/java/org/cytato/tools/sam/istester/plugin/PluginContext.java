package org.cytato.tools.sam.istester.plugin;

import java.util.ArrayList;

import org.cytato.common.core.types.DescriptiveProperty;
import org.cytato.tools.sam.istester.plugin.tests.BaseTest;
import org.cytato.vremanagement.executor.plugin.ExecutorPluginContext;
import org.cytato.vremanagement.executor.plugin.ExecutorTask;

/**
 * Inputs of the running task, kept static for the tests; ISTesterTask resets them through
 * cleanInput.
 */
public class PluginContext extends ExecutorPluginContext {

	/**
	 * scope in which the tests run
	 */
	static String scope = null;

	/**
	 * list of tests to be executed
	 */
	static ArrayList<Class<? extends BaseTest>> tests = new ArrayList<Class<? extends BaseTest>>();

	/**
	 * -1 means run once. Any other value is the interval passed to CYTATOScheduledHandler.
	 */
	static long schedulingInterval = -1;

	/**
	 * Null until a run sets it.
	 */
	public static String getScope() {
		return scope;
	}

	/**
	 * Constructor of the PLUGIN declaring its inputs and outputs
	 */
	public PluginContext() {

		// The keys here are those ISTesterTask.run reads: scope, tests and interval.
		addSampleInput(new DescriptiveProperty("scope", "scope", new String()));

		addSampleInput(new DescriptiveProperty("tests", "tests", new ArrayList<String>()));

		addSampleInput(new DescriptiveProperty("The scheduling interval", "interval", new String()));

		// "report" is the output each Worker round sets.
		addSampleOutput(new DescriptiveProperty[] { new DescriptiveProperty("The Output", "report", new String()) });
	}

	/**
	 * Getter for the task implementation class
	 */
	public Class<? extends ExecutorTask> getTaskClass() {
		return ISTesterTask.class;
	}

	/**
	 * Restores the declared defaults; tests gets a new list instead of being cleared.
	 */
	static void cleanInput() {
		scope = null;
		tests = new ArrayList<Class<? extends BaseTest>>();
		schedulingInterval = -1;
	}

}
