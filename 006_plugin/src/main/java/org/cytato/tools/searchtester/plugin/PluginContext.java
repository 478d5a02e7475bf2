package org.cytato.tools.searchtester.plugin;

import java.util.ArrayList;
import java.util.HashMap;

import org.cytato.common.core.types.DescriptiveProperty;
import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.tools.searchtester.plugin.tests.BaseTest;
import org.cytato.vremanagement.executor.plugin.ExecutorPluginContext;
import org.cytato.vremanagement.executor.plugin.ExecutorTask;

/**
 * All state is static and shared by every task in the JVM; SearchTesterTask resets it through
 * cleanInput.
 */
public class PluginContext extends ExecutorPluginContext {

	CYTATOLog logger = new CYTATOLog(PluginContext.class);

	/**
	 * list of tests to be executed
	 */
	public static ArrayList<Class<? extends BaseTest>> tests = new ArrayList<Class<? extends BaseTest>>();

	/**
	 * list of VRE on which the tests will be executed
	 */
	public static ArrayList<String> vres = new ArrayList<String>();

	/**
	 * key is VRE name, value is collection info for that specific vre
	 */
	public static HashMap<String, ArrayList<CollectionInfo>> collectionsMap = new HashMap<String, ArrayList<CollectionInfo>>();

	/**
	 * Getter for vres parameter
	 * 
	 * @return Collection of VRES for which the tests will be run against
	 */
	public static ArrayList<String> getVres() {
		return vres;
	}

	public static HashMap<String, ArrayList<CollectionInfo>> getCollectionsMap() {
		return collectionsMap;
	}

	/**
	 * URL of the HTTP API the requests are sent to
	 */
	public static String HTPPAPIURL = "";

	/**
	 * -1 means run once. Any other value is the interval passed to CYTATOScheduledHandler.
	 */
	public static long schedulingInterval = -1;

	/**
	 * list of VRES to be tested
	 */
	public static ArrayList<String> testableVREs = new ArrayList<String>();

	/**
	 * @return the VREs to be tested
	 */
	public static ArrayList<String> getTestableVREs() {
		return testableVREs;
	}

	public static ArrayList<Class<? extends BaseTest>> getTests() {
		return tests;
	}

	/**
	 * Constructor of the PLUGIN declaring its inputs and outputs
	 */
	public PluginContext() {

		/**
		 * Declaring inputs to the task and their descriptions
		 */
		addSampleInput(new DescriptiveProperty("vres", "vres",
				new ArrayList<String>()));

		// The names vres, tests, HTTPAPIURL and interval are the input keys SearchTesterTask.run
		// reads, and report is the output key the worker writes. Renaming one breaks the lookup.
		addSampleInput(new DescriptiveProperty("tests", "tests",
				new ArrayList<String>()));

		addSampleInput(new DescriptiveProperty("HTTPAPIURL", "HTTPAPIURL",
				new String()));
		
		addSampleInput(new DescriptiveProperty(
				"The scheduling interval", "interval", new String()));

		/**
		 * Declaring outputs of the task and their description
		 */
		addSampleOutput(new DescriptiveProperty[] { new DescriptiveProperty(
				"The Output", "report", new String()) });
	}

	/**
	 * Getter for the task implementation class
	 */
	public Class<? extends ExecutorTask> getTaskClass() {
		return SearchTesterTask.class;
	}

	/**
	 * Each field gets a fresh object instead of being cleared, so lists obtained earlier through
	 * the getters keep their old contents.
	 */
	public static void cleanInput() {
		PluginContext.testableVREs = new ArrayList<String>();
		PluginContext.tests = new ArrayList<Class<? extends BaseTest>>();
		PluginContext.vres = new ArrayList<String>();
		PluginContext.HTPPAPIURL = new String();
		PluginContext.collectionsMap = new HashMap<String, ArrayList<CollectionInfo>>();
		PluginContext.schedulingInterval = -1;
	}

}
