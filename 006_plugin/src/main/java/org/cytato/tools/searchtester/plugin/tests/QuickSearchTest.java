package org.cytato.tools.searchtester.plugin.tests;

import java.util.ArrayList;

import org.cytato.tools.sam.reports.XMLReport;
import org.cytato.tools.sam.reports.search.QuickSearchReport;
import org.cytato.tools.searchtester.plugin.ASLHTTPRequest;
import org.cytato.tools.searchtester.plugin.ParamMap;
import org.cytato.tools.searchtester.plugin.PluginContext;
import org.cytato.tools.searchtester.plugin.util.Util;

/**
 * It implements a quick search test with a term taken
 * from a randomly selected collection.
 */
public class QuickSearchTest extends BaseTest{

	public QuickSearchTest(){
		
		this.reports=new ArrayList<XMLReport>();
		
	}
	
	@Override
	public void test() {
		
		 
		TestResult results;
		QuickSearchReport report=null;
	
		try{
            //create a new XMLReport
			report=new QuickSearchReport();	
			
			//build the query parameters to be forwarded to the HTTPAPI Search Servlet
			ParamMap parameters=new ParamMap();
			parameters.addParameter("scope", vre);
			parameters.addParameter("searchType","quick");
			
			//save basic info gathered so far to the XMLReport in report 
			report.setVre(vre);
			// The term comes from a random collection of this vre, so only one report is ever
			// added per run.
			String term=Util.getRandomTermFromRandomCollection(PluginContext.collectionsMap.get(vre));
			report.setTerm(term);
			
			//add remaining query parameters to ParamMap
			parameters.addParameter("searchTerms", term);

			if(term.equals("")){ // if no term was selected then abort the test 		
		       // abort test and submit to report error description
				report.setResult(XMLReport.STATUS_ABORTED);
				report.setError("ERROR: null term selected");
			    // Returning from inside try still runs finally, so the aborted report is added to
			    // the list.
			    return;		
			}
			
			//execute the search request
			logger.debug("Executing Quick Search Query with term :"+term);
			req=new ASLHTTPRequest("SearchResults", parameters);	
			
			//execute a request and get results
			results=req.makeRequest();
			
			// do proper work on result set
			report.setResult(Util.checkResults(results.getResult()));
			report.setError(results.getError());
			report.setExecutionTime(results.getExecutionTime());
		}
		 catch (Exception e) {
			// Report is null only if the constructor threw; in that case this handler throws
			// again.
			e.printStackTrace();
			report.setError(e.toString());
			report.setResult(XMLReport.STATUS_EXCEPTION);
			report.setExecutionTime(XMLReport.NOT_EXECUTED);
		}
		
		finally{
                       // add the created report to the reports List 
		            reports.add(report);
		       }
		
		
	}

}
