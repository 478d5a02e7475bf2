package org.cytato.tools.sam.reports.informationsystem;

/**
 * A profile operation on an IS-Registry.
 */
public class ProfileOperationReport extends ISOperationReport {
}
