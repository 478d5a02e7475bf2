/*
 * Runs every configured test class against every VRE in PluginContext.vres. Each XML report is
 * stored, and one combined report output per VRE is added to the task runtime. Unscheduled, it
 * then clears the static input and marks itself Done; scheduled runs keep the input for the next
 * execution.
 */
package org.cytato.tools.searchtester.plugin;

import org.cytato.common.core.utils.handlers.CYTATOHandler;
import org.cytato.common.core.utils.handlers.lifetime.State;
import org.cytato.tools.sam.reports.BaseReport;
import org.cytato.tools.sam.reports.XMLReport;
import org.cytato.tools.searchtester.plugin.tests.BaseTest;
import org.cytato.vremanagement.executor.state.TaskRuntime;

public class SearchTesterWorker extends CYTATOHandler<TaskRuntime> {

	BaseTest test = null;

	boolean isScheduled = false;

	SearchTesterWorker(boolean isScheduled) {
		this.isScheduled = isScheduled;
	}

	@Override
	public void run() throws Exception {
		for (String vre : PluginContext.getVres()) { // starting run on each vre
			TaskRuntime r = getHandled();
			try {
				logger.debug("Running on vre " + vre);
				BaseReport report = new BaseReport(vre);

				for (Class<? extends BaseTest> t : PluginContext.getTests()) {
					logger.debug("Running test " + t);
					// Creates a new test instance for each VRE and test, so no test state carries
					// over; newInstance needs an accessible no-argument constructor.
					test = t.newInstance();
					test.setVre(vre);
					test.test();
					for (XMLReport re : test.getReports()) {
						re.store();
					}
					report.addReports(test.getReports());
				}
				logger.debug(report.generateReportFile());
				r.addOutput("report", report.generateReportFile());
			} catch (Exception e) {
				e.printStackTrace();
				r.throwException(e);
				setState(State.Failed.INSTANCE);
				throw new Exception("Failed to Run the Search Tester", e);

			}
		}
		if (!isScheduled) {
			PluginContext.cleanInput();
			setState(State.Done.INSTANCE);
		}
	}

}
