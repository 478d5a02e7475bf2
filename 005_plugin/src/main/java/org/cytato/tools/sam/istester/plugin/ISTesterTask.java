/*
 * Runs a set of IS test classes in one scope and stores their reports. run loads the task inputs
 * into PluginContext's static fields and builds a Worker; the worker either runs once right away
 * or is handed to a CYTATOScheduledHandler. run then polls the worker's state once a second and
 * ends in Done, or in Failed with the error. Each worker round builds and runs every test, stores
 * each report, and gives all of them together as the "report" output.
 */
package org.cytato.tools.sam.istester.plugin;

import org.cytato.common.core.utils.handlers.CYTATOHandler;
import org.cytato.common.core.utils.handlers.CYTATOScheduledHandler;
import org.cytato.common.core.utils.handlers.lifetime.State;
import org.cytato.tools.sam.istester.plugin.tests.BaseTest;
import org.cytato.tools.sam.reports.BaseReport;
import org.cytato.tools.sam.reports.XMLReport;
import org.cytato.vremanagement.executor.plugin.ExecutorTask;
import org.cytato.vremanagement.executor.state.TaskRuntime;

/**
 * Loads the inputs into PluginContext and runs every test in the given scope, once or on a
 * schedule; each report is stored and all of them are the "report" output.
 */
public class ISTesterTask extends CYTATOHandler<TaskRuntime> implements ExecutorTask {

	private CYTATOScheduledHandler scheduled = null;

	private Worker worker = null;

	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		TaskRuntime r = getHandled();
		// PluginContext's fields are static, so values left by an earlier run are cleared first.
		PluginContext.cleanInput();
		setState(State.Running.INSTANCE);
		try {
			PluginContext.scope = (String) r.getInput("scope");

			// Each entry is a class name loaded with Class.forName. A name that cannot be loaded
			// ends up in the catch block below, as do missing tests.
			if (r.getInput("tests") != null) {
				for (Object t : (Object[]) r.getInput("tests")) {
					PluginContext.tests.add((Class<? extends BaseTest>) Class.forName((String) t));
				}
			} else {
				r.throwException(new Exception("Missing tests to run input parameter"));
				setState(State.Failed.INSTANCE);
				throw new Exception("Missing tests to run input parameter");
			}

			if (r.getInput("interval") != null) {
				logger.debug("Setting Scheduling interval to:" + r.getInput("interval"));
				// The interval arrives as a string. A value that is not a number throws
				// NumberFormatException, which the catch turns into a failed task.
				PluginContext.schedulingInterval = Long.valueOf((String) r.getInput("interval"));
			}

			worker = new Worker();
			worker.setState(State.Running.INSTANCE);
			// -1 is PluginContext's value for a single run: the worker runs on this thread before
			// the poll loop begins.
			if (PluginContext.schedulingInterval == -1) {
				worker.run();
			} else {
				scheduled = new CYTATOScheduledHandler(PluginContext.schedulingInterval,
						CYTATOScheduledHandler.Mode.EAGER, new CYTATOHandler[] {});
				scheduled.setScheduled(worker);
				scheduled.run();
			}
			// In scheduled mode the worker leaves Running only when it fails or the task is stopped.
			while (worker.getState().equals(State.Running.INSTANCE)) {
				Thread.sleep(1000);
			}
			setState(State.Done.INSTANCE);
		} catch (Exception e) {
			e.printStackTrace();
			r.throwException(e);
			setState(State.Failed.INSTANCE);
			PluginContext.cleanInput();
			throw new Exception("Failed to Run the IS Tester", e);
		}
	}

	/**
	 * Only a scheduled run has a handler to stop; after a single run, only the task state is set.
	 */
	public void stop() throws UnsupportedOperationException, Exception {
		if (scheduled != null) scheduled.stop();
		setState(State.Done.INSTANCE);
	}

	/**
	 * One round of all the tests in the scope; outside a schedule it ends in Done.
	 */
	class Worker extends CYTATOHandler<TaskRuntime> {

		@Override
		public void run() throws Exception {
			try {
				// One BaseReport gathers the reports of every test in this round.
				BaseReport report = new BaseReport(PluginContext.getScope());
				for (Class<? extends BaseTest> t : PluginContext.tests) {
					logger.debug("Running test " + t);
					// Each test class must have a no-argument constructor.
					BaseTest test = t.getDeclaredConstructor().newInstance();
					test.setScope(PluginContext.getScope());
					test.test();
					for (XMLReport re : test.getReports()) {
						re.store();
					}
					report.addReports(test.getReports());
				}
				ISTesterTask.this.getHandled().addOutput("report", report.generateReportFile());
			} catch (Exception e) {
				setState(State.Failed.INSTANCE);
				throw e;
			}
			// In scheduled mode the worker stays Running after a round. The next round can then
			// run, and run keeps polling.
			if (scheduled == null) setState(State.Done.INSTANCE);
		}
	}

}
