package org.cytato.tools.sam.reports.informationsystem;

/**
 * A run of queries on an IS-Collector.
 */
public class QueryOperationReport extends ISOperationReport {
}
