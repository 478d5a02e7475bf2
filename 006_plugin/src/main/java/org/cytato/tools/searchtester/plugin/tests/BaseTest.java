package org.cytato.tools.searchtester.plugin.tests;

import java.util.ArrayList;

import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.tools.sam.reports.XMLReport;
import org.cytato.tools.searchtester.plugin.ASLHTTPRequest;

/**
 * It represents the base class for all tests.
 * Basically it is an holder for results that is a list of reports
 * and it defines the <code>test</code> method that each test class
 * must implement.
 *
 */
public abstract class BaseTest {

	/**
	 * getClass is resolved at run time, so each subclass logs under its own name.
	 */
	protected CYTATOLog logger=new CYTATOLog(getClass());
	protected  String vre;
	protected ASLHTTPRequest req = null;
    // the list of reports (specific for each test) to be returned 
	protected ArrayList<XMLReport> reports;
	
	
	/**
	 * Base code that must implemented by each test.
	 */
	public abstract void test();
	
	public ArrayList<XMLReport> getReports() {
		return reports;
	}
	
	public String getVre() {
		return vre;
	}
	
	/**
	 * Must be set before test, since subclasses look up collections in
	 * PluginContext.collectionsMap by this key.
	 */
	public void setVre(String vre) {
		this.vre=vre;
	}

}
