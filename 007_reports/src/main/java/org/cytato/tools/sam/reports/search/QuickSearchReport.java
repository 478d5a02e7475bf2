package org.cytato.tools.sam.reports.search;

import org.cytato.tools.sam.reports.XMLReport;

/**
 * A quick search over every collection of a VRE with one term.
 */
public class QuickSearchReport extends XMLReport {

	public QuickSearchReport() {
		super("term");
	}

	/**
	 * Subclasses pass their whole field list, so they must repeat "term" themselves, as
	 * SimpleSearchReport does.
	 */
	protected QuickSearchReport(String... ownFields) {
		super(ownFields);
	}

	public void setTerm(String term) {
		fields.put("term", term);
	}
}
