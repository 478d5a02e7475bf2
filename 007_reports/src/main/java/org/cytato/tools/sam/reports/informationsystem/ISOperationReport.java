/*
 * Abstract base of the information-system operation reports. Its constructor declares three own
 * fields (target node name, operation, target service name), and each setter puts its string into
 * the inherited fields map under the same key.
 */
package org.cytato.tools.sam.reports.informationsystem;

import org.cytato.tools.sam.reports.XMLReport;

/**
 * An operation on an information-system service.
 */
public abstract class ISOperationReport extends XMLReport {

	public enum ISOperations { CREATE_PROFILE, UPDATE_PROFILE, DELETE_PROFILE }

	protected ISOperationReport() {
		super("targetGHNName", "operation", "targetServiceName");
	}

	public void setOperation(String operation) {
		fields.put("operation", operation);
	}

	public void setTargetGHNName(String targetGHNName) {
		fields.put("targetGHNName", targetGHNName);
	}

	public void setTargetServiceName(String targetServiceName) {
		fields.put("targetServiceName", targetServiceName);
	}
}
