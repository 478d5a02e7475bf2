package org.cytato.tools.sam.reports;

import java.util.ArrayList;
import java.util.List;

/**
 * The reports of one run in a VRE, given back as one XML document.
 */
public class BaseReport {

	protected String vre;
	protected List<XMLReport> reports = new ArrayList<XMLReport>();

	public BaseReport(String vre) {
		this.vre = vre;
	}

	/**
	 * The entries are added to this report's own list.
	 */
	public void addReports(List<? extends XMLReport> reports) {
		this.reports.addAll(reports);
	}

	public String generateReportFile() {
		// vre sits in an attribute, so quotes are escaped besides & < >; a null vre gives vre="".
		StringBuilder xml = new StringBuilder("<Reports vre=\"").append(XMLReport.escape(vre).replace("\"", "&quot;")).append("\">");
		for (XMLReport report : reports)
			xml.append(report.toXML());
		return xml.append("</Reports>").toString();
	}
}
