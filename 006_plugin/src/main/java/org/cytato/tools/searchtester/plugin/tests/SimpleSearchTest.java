package org.cytato.tools.searchtester.plugin.tests;

import java.util.ArrayList;
import java.util.Iterator;

import org.cytato.tools.sam.reports.XMLReport;
import org.cytato.tools.sam.reports.search.SimpleSearchReport;
import org.cytato.tools.searchtester.plugin.ASLHTTPRequest;
import org.cytato.tools.searchtester.plugin.CollectionInfo;
import org.cytato.tools.searchtester.plugin.ParamMap;
import org.cytato.tools.searchtester.plugin.PluginContext;
import org.cytato.tools.searchtester.plugin.util.Util;

public class SimpleSearchTest extends BaseTest{
	
	
	public SimpleSearchTest(){
		
		this.reports=new ArrayList<XMLReport>();
		
	}
	@Override
	public void test()
	{
		CollectionInfo coll=null;
        TestResult results;
		SimpleSearchReport report=null;
		Iterator<CollectionInfo> iterator=PluginContext.collectionsMap.get(vre).iterator();
		while(iterator.hasNext()){
	
			try{
	            // create a new XMLReport
				
				coll=iterator.next();
				report=new SimpleSearchReport();	
			
				//build the query parameters to be forwarded to the HTTPAPI Search Servlet
				ParamMap parameters=new ParamMap();
				parameters.addParameter("scope", vre);
				parameters.addParameter("searchType","simple");
				// An empty string from the token picker means no usable term; it is checked only
				// after the report fields are filled.
				String term=Util.getRandomTokenFromSchemas(coll); 
			
				//add remaining query parameters to ParamMap
				report.setVre(vre);
				report.setTerm(term);
				
				report.setCollectionName(coll.getName());
				report.setCollectionID(coll.getId());
				parameters.addParameter("selectedCollections", coll.getId());
				parameters.addParameter("searchTerms", term);
			    
				if(term.equals("")){ // if no term was selected then abort the test 		
			        // abort test and submit to report error description
					report.setResult(XMLReport.STATUS_ABORTED);
					report.setError("ERROR: null term selected");
					report.setExecutionTime(XMLReport.NOT_EXECUTED);
		           // Continue goes through finally, so the aborted report is still recorded before
		           // the next collection.
		           continue;	
			}
			//execute the search request
			logger.debug("Executing Simple Search Query on collection :"+coll.getName());
			req=new ASLHTTPRequest("SearchResults", parameters);	

			//execute a request and get results
			results=req.makeRequest();
			logger.debug("Finishing execution of Simple Search Query on collection :"+coll.getName());

			// do proper work on result set
			report.setResult(Util.checkResults(results.getResult()));
			report.setError(results.getError());
			report.setExecutionTime(results.getExecutionTime());
			}
			catch (Exception e) {

				// If next threw, report still points to the previous collection's report, which is
				// changed and added a second time.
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

}
