/*
 * Reads the task inputs into the static PluginContext, then asks the HTTP API for the VREs and for
 * each VRE's collections, schema fields and metadata records. It then hands testing to a
 * SearchTesterWorker. Without an interval the worker runs once in this thread; with one, a
 * CYTATOScheduledHandler drives it. The task polls the worker's state and ends Done once the
 * worker is no longer Running. All input and discovered data live in static fields, so cleanInput
 * is called at the start, on failure and on stop.
 */
package org.cytato.tools.searchtester.plugin;

import java.util.ArrayList;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.utils.handlers.CYTATOHandler;
import org.cytato.common.core.utils.handlers.CYTATOScheduledHandler;
import org.cytato.common.core.utils.handlers.lifetime.State;
import org.cytato.tools.searchtester.plugin.CollectionInfo.Schema;
import org.cytato.tools.searchtester.plugin.is.ISTools;
import org.cytato.tools.searchtester.plugin.tests.BaseTest;
import org.cytato.tools.searchtester.plugin.util.Util;
import org.cytato.vremanagement.executor.plugin.ExecutorTask;
import org.cytato.vremanagement.executor.state.TaskRuntime;

public class SearchTesterTask extends CYTATOHandler<TaskRuntime> implements
		ExecutorTask {

	private boolean isScheduled = false;

	private CYTATOScheduledHandler scheduled = null;

	private SearchTesterWorker worker = null;

	/**
	 * Covers the unchecked cast of the test classes loaded by name below.
	 */
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		TaskRuntime r = getHandled();
		// Clears static state left by an earlier run before new input is read.
		PluginContext.cleanInput();
		setState(State.Running.INSTANCE);
		try {
			if (r.getInput("vres") != null) {
				// The vres and tests inputs arrive as Object arrays of strings. A missing input is
				// reported to the runtime and aborts the task.
				for (Object t : (Object[]) r.getInput("vres")) {
					PluginContext.testableVREs.add((String) t);
				}
			} else {
				r
						.throwException(new Exception(
								"Missing VREs to test input parameter"));
				setState(State.Failed.INSTANCE);
				throw new Exception("Missing VREs to test input parameter");
			}

			if (r.getInput("tests") != null) {
				for (Object t : (Object[]) r.getInput("tests")) {
					// Each name must denote a loadable class; ClassNotFoundException reaches the
					// catch below and fails the task.
					PluginContext.tests.add((Class<? extends BaseTest>) Class
							.forName((String) t));
				}
			} else {
				r.throwException(new Exception(
						"Missing tests to run input parameter"));
				setState(State.Failed.INSTANCE);
				throw new Exception("Missing tests to run input parameter");
			}

			if (r.getInput("HTTPAPIURL") != null)
				PluginContext.HTPPAPIURL = (String) r.getInput("HTTPAPIURL");
			else {
				r.throwException(new Exception(
						"Missing HTTP API URL input parameter"));
				setState(State.Failed.INSTANCE);
				throw new Exception("Missing HTTP API URL input parameter");
			}

			if (r.getInput("interval") != null) {
				String interval = (String) r.getInput("interval");
				logger.debug("Setting Scheduling interval to:" + interval);
				// A non-numeric interval throws NumberFormatException and fails the task, while -1
				// keeps the run-once default.
				PluginContext.schedulingInterval = Long.valueOf(interval);
			}
			// Replaces PluginContext.vres with the list the API returns, and the worker tests that
			// list.
			getVREs();
			if (PluginContext.getVres().isEmpty()) {
				r.throwException(new Exception("No VRE to TEST"));
				setState(State.Failed.INSTANCE);
				throw new Exception("No VRE to TEST");
			}
			getCollections();

			if (PluginContext.schedulingInterval == -1) {
				worker = new SearchTesterWorker(isScheduled);
				worker.setHandled(getHandled());
				logger
						.debug("Missing scheduling interval. using DEFAULT not scheduled task");
				this.worker.setState(State.Running.INSTANCE);
				worker.run();
			} else {
				logger
						.debug("Running scheduled execution with scheduling interval set to:"
								+ PluginContext.schedulingInterval);
				isScheduled = true;
				worker = new SearchTesterWorker(isScheduled);
				worker.setHandled(getHandled());
				scheduled = new CYTATOScheduledHandler(
						PluginContext.schedulingInterval,
						CYTATOScheduledHandler.Mode.EAGER,
						new CYTATOHandler[] {});
				scheduled.setScheduled(worker);
				this.worker.setState(State.Running.INSTANCE);
				scheduled.run();
			}
			// Checks once a minute. Unscheduled, worker.run has already returned, so the loop
			// exits at once. The worker sets Done only when unscheduled and sets Failed on an
			// error.
			while (this.worker.getState().equals(State.Running.INSTANCE)) {
				Thread.sleep(60000);
			}
			this.setState(State.Done.INSTANCE);
		} catch (Exception e) {
			// The explicit failures above also land here, so the task is marked Failed, the static
			// input is cleared and the cause is wrapped and rethrown.
			e.printStackTrace();
			r.throwException(e);
			this.setState(State.Failed.INSTANCE);
			PluginContext.cleanInput();
			throw new Exception("Failed to Run the Search Tester", e);
		}
	}

	/**
	 * Sends one ShowVREs request without parameters and parses the response body into VRE names.
	 */
	public void getVREs() throws Exception {

		ASLHTTPRequest req = new ASLHTTPRequest(Constants.ShowVREs);
		PluginContext.vres = Util.parseVREXML(req.makeRequest().getResult());

	}

	/**
	 * A VRE whose request or parsing fails is logged and left out of collectionsMap, while the
	 * other VREs still get entries.
	 */
	public void getCollections() {
		for (String vre : PluginContext.vres) {
			try {
				ParamMap parameters = new ParamMap();
				parameters.addParameter(Constants.scope, vre);
				ASLHTTPRequest req = new ASLHTTPRequest(
						Constants.ShowCollections, parameters);
				PluginContext.collectionsMap.put(vre, getCollectionsInfo(Util
						.parseColletionXML(req.makeRequest().getResult()),
						vre));
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("ERROR getting collections for VRE :" + vre);
			}
		}
	}

	/**
	 * Fills the given collections of a scope with their infos, the fields of
	 * each schema and their metadata records.
	 */
	public ArrayList<CollectionInfo> getCollectionsInfo(
			ArrayList<CollectionInfo> collectionInfo, String scope) {

		// First pass: one CollectionInfos request per collection fills its general info. A
		// collection whose request fails is dropped from all later passes.
		ArrayList<CollectionInfo> withInfos = new ArrayList<CollectionInfo>();
		for (CollectionInfo info : collectionInfo) {
			try {
				ParamMap parameters = new ParamMap();
				parameters.addParameter(Constants.scope, scope);
				parameters.addParameter(Constants.selectedCollections, info
						.getId());

				ASLHTTPRequest req = new ASLHTTPRequest(
						Constants.CollectionInfos, parameters);
				info = Util.parseColletionInfoXML(info, req.makeRequest()
						.getResult());
				withInfos.add(info);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("ERROR getting collections infos for vre :"
						+ scope);
			}
		}

		ArrayList<CollectionInfo> withFields = new ArrayList<CollectionInfo>();
		for (CollectionInfo col : withInfos) {
			try {
				// The loop runs over a copy of the schema list, so the parse call, which receives
				// col, cannot disturb it.
				ArrayList<Schema> schemas = new ArrayList<Schema>();
				for (Schema schema : col.getAvailableSchemata()) {
					schemas.add(schema);
				}

				for (Schema schema : schemas) {
					// Fresh parameters per schema, so a request carries only its own schema.
					ParamMap parameters = new ParamMap();
					parameters.addParameter(Constants.scope, scope);
					parameters.addParameter(Constants.selectedCollections, col
							.getId());
					parameters.addParameter(Constants.schema, schema.getName());
					parameters.addParameter(Constants.language, schema
							.getLanguage());
					ASLHTTPRequest req = new ASLHTTPRequest(
							Constants.CollectionInfos, parameters);
					// Second pass: each schema's fields are merged into col, and one failing
					// schema drops the whole collection.
					col = Util.parseColletionInfoXML(col, req.makeRequest()
							.getResult(), schema);
				}

				withFields.add(col);

			} catch (Exception e) {
				e.printStackTrace();
				logger.error("ERROR getting collections infos for vre :"
						+ scope);
			}
		}

		ArrayList<CollectionInfo> withMetadata = new ArrayList<CollectionInfo>();

		// One ISTools instance serves the metadata lookups for every collection in this scope.
		ISTools isTools = new ISTools(CYTATOScope.getScope(scope));

		for (CollectionInfo col : withFields) {
			try {

				ArrayList<Schema> schemas = new ArrayList<Schema>();

				for (Schema schema : col.getAvailableSchemata()) {
					schemas.add(schema);
				}
				for (Schema schema : schemas) {
					String mID = isTools.retrieveMCollectionID(col.getId(), schema
							.getName(), schema.getLanguage());
					logger.debug("mCollection ID " + mID);
					// A schema without a metadata collection ID gets no record, but the collection
					// is still kept.
					if (mID == null)
						continue;
					ParamMap parameters = new ParamMap();
					parameters.addParameter(Constants.scope, scope);
					parameters.addParameter(Constants.MID, mID);
					ASLHTTPRequest req = new ASLHTTPRequest(
							Constants.MetadataInfos, parameters);
					String metadata = req.makeRequest().getResult();
					if (metadata.equals(""))
						logger.debug("not a a valid metadata record retrieved");
					else
						logger.debug("added metadata for collection "
								+ col.getId() + " " + metadata);
					// Stores the body of a second, identical request; the body read above is used
					// only for logging.
					col.addMetadataRecord(schema, req.makeRequest().getResult());
				}
				withMetadata.add(col);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("ERROR getting collections infos for vre :"
						+ scope);
			}
		}

		// Only collections that passed all three passes are returned, in their original order.
		return withMetadata;
	}

	public void stop() throws UnsupportedOperationException, Exception {
		// The scheduler exists only in scheduled mode, so it is stopped only then.
		if (isScheduled) {
			scheduled.stop();
		}
		TaskRuntime r = getHandled();
		r.addOutput("report", "TASK Stopped by USER");
		PluginContext.cleanInput();
		setState(State.Done.INSTANCE);
	}

}
