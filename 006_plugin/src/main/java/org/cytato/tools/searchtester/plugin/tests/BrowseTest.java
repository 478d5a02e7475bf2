/*
 * Runs one browse search per collection of the current VRE, taking the collections from
 * PluginContext.collectionsMap, and records a BrowseReport for each in reports. Each search asks
 * the SearchResults endpoint to browse one field picked from the collection's browsable fields.
 * The result check, error and timing come from the request's TestResult. Any exception becomes an
 * exception-status report.
 */
package org.cytato.tools.searchtester.plugin.tests;

import java.util.ArrayList;
import java.util.Iterator;

import org.cytato.tools.sam.reports.XMLReport;
import org.cytato.tools.sam.reports.search.BrowseReport;
import org.cytato.tools.searchtester.plugin.ASLHTTPRequest;
import org.cytato.tools.searchtester.plugin.CollectionInfo;
import org.cytato.tools.searchtester.plugin.ParamMap;
import org.cytato.tools.searchtester.plugin.PluginContext;
import org.cytato.tools.searchtester.plugin.util.Util;

public class BrowseTest extends BaseTest{

	
public BrowseTest(){
		
		this.reports=new ArrayList<XMLReport>();
		
	}
	
	@Override
	public void test() {

		
		// get important collections data from internal use data struct.
        CollectionInfo coll=null;
		
		TestResult results; 
		
		BrowseReport report=null;
		// The VRE must have an entry in collectionsMap; a null lookup throws here, outside the
		// try, and ends test() with no reports added.
		Iterator<CollectionInfo> iterator=PluginContext.collectionsMap.get(vre).iterator();
		
		while(iterator.hasNext()){
		
			try{
	            // begin building the Report for this working collection
				coll=iterator.next();
				report=new BrowseReport();	
				
				ParamMap parameters=new ParamMap();
				parameters.addParameter("scope", vre);
				parameters.addParameter("searchType","browse");
			
				report.setVre(vre);
				report.setCollectionName(coll.getName());
				report.setCollectionID(coll.getId());
				parameters.addParameter("selectedCollection", coll.getId());
		
				if(coll.getAvailableBrowsableFields().size()==0){
					
					report.setField(XMLReport.NOT_AVAILABLE);
					report.setResult("ERROR:Not available Browse fields");
					report.setError("ERROR:Not available Browse fields");
					report.setExecutionTime(XMLReport.NOT_EXECUTED);
                    // The finally block still runs on continue, so this not-executed report is
                    // added too.
                    continue;
				}
			
				String field=Util.getRandomField(coll.getAvailableBrowsableFields());
				parameters.addParameter("searchTerms",field);
                report.setField(field);
				logger.debug("Executing Browse Search  on collection :"+coll.getName());
				req=new ASLHTTPRequest("SearchResults", parameters);	
			
				//execute a request and get results
				results=req.makeRequest();
			
				// do proper work on result set
				report.setResult(Util.checkResults(results.getResult()));
				report.setError(results.getError());
				report.setExecutionTime(results.getExecutionTime()); }
			catch (Exception e) {
			
				// An exception marks only this collection's report; the loop goes on to the next
				// collection.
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
