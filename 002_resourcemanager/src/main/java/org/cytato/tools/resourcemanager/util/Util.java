package org.cytato.tools.resourcemanager.util;

import java.util.ArrayList;

import org.cytato.common.core.utils.logging.CYTATOLog;

/**
 * The client's actions and helpers.
 */
public class Util {

	public enum Actions {
		DEPLOY, UNDEPLOY_RI, UNDEPLOY_SA, UPGRADE_RI, UPGRADE_SA, ADD_SCOPE, REMOVE_SCOPE, REPORT
	}

	/**
	 * Finds the service of each running instance and the GHN it runs on, so that they can be deployed
	 * again after the running instances are removed.
	 */
	public static ArrayList<ServiceDeployment> checkRIs(String[] ids,
			QueryInformationSystem info, CYTATOLog logger) throws Exception {
		ArrayList<ServiceDeployment> services = new ArrayList<ServiceDeployment>();
		// The result keeps the order of ids.
		for (String id : ids) {
			ServiceDeployment service = info.getRunningInstanceService(id);
			// An unknown id is logged and skipped, so the result can be shorter than ids, or
			// empty. Query failures still throw.
			if (service == null) {
				logger.error("Running Instance " + id + " not found in the Information System");
				continue;
			}
			logger.info("Running Instance " + id + " is " + service.getServiceClass() + "/"
					+ service.getServiceName() + " " + service.getVersion() + " on GHN " + service.getGHN());
			services.add(service);
		}
		return services;
	}
}
