/*
 * Holds the state shared by the IS tests: a logger for the concrete class, a scope string and the
 * report list that subclasses fill when test() runs.
 */
package org.cytato.tools.sam.istester.plugin.tests;

import java.util.ArrayList;

import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.tools.sam.reports.XMLReport;

public abstract class BaseTest{
	
	protected CYTATOLog logger = new CYTATOLog(this.getClass());
	
	protected String scope;

	protected ArrayList<XMLReport> reports;

	public ArrayList<XMLReport> getReports() {
		return reports;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public abstract void test();

}
