package org.cytato.tools.searchtester.plugin.tests;

import java.util.ArrayList;
import java.util.Iterator;

import org.cytato.tools.sam.reports.XMLReport;
import org.cytato.tools.sam.reports.search.CombinedSearchReport;
import org.cytato.tools.searchtester.plugin.ASLHTTPRequest;
import org.cytato.tools.searchtester.plugin.CollectionInfo;
import org.cytato.tools.searchtester.plugin.ParamMap;
import org.cytato.tools.searchtester.plugin.PluginContext;
import org.cytato.tools.searchtester.plugin.util.Util;

public class CombinedSearchTest extends BaseTest{
	
	public CombinedSearchTest(){
		
		this.reports=new ArrayList<XMLReport>();
		
	}
		
	@Override
	public void test() {
	
		CollectionInfo coll=null;
		
		TestResult results;
		
		CombinedSearchReport report=null;
		
		Iterator<CollectionInfo> iterator=PluginContext.collectionsMap.get(vre).iterator();
		
		
		Iterator<CollectionInfo.Schema> iter;
			
		while(iterator.hasNext()){
			
			// get important collections data from internal use data struct.
			coll=iterator.next();
			// One report is produced per schema of each collection, not per collection.
			iter=coll.getAvailableSchemata().iterator();
			boolean testable=false;
			
			while(iter.hasNext()){
				
				try{
		            //create a new report
					CollectionInfo.Schema schema=iter.next();
	                report=new CombinedSearchReport();	
	
	                //build the query parameters to be forwarded to the HTTPAPI Search Servlet
					ParamMap parameters=new ParamMap();
					parameters.addParameter("scope", vre);
					parameters.addParameter("searchType","combined");
					
					//save basic info gathered so far to the XMLReport in report 
					report.setVre(vre);
					report.setCollectionName(coll.getName());
					report.setCollectionID(coll.getId());
					report.setSchemaName(schema.getName());
					report.setSchemaLanguage(schema.getLanguage());
					
					//verify that metadata exist so that combined search can be performed on them
					if(coll.getMetadataRecord(schema)==null){
					
						report.setResult(XMLReport.STATUS_ERROR);
						report.setError("ERROR: No metadata records for the collections");
						report.setExecutionTime(XMLReport.NOT_EXECUTED);
						// Continue still runs finally, so every skipped schema adds its error
						// report.
						continue; //don't test this schema
					}
					// get a random term from the title of the metadata collected
					String term=Util.getRandomToken(Util.getElementFromMetadata(coll.getMetadataRecord(schema),"title"));		
				
					// An empty term aborts the schema without an execution time, unlike the other
					// skipped cases.
					if(term.equals("")){
			      
						report.setResult(XMLReport.STATUS_ABORTED);
				        report.setError("ERROR: null term selected");		
				        continue;
					}
				    
					//verify that we are searchable on at least the title field
					if(coll.getSearchableFields(schema)==null){
						
						report.setResult(XMLReport.STATUS_ERROR);
						report.setError("ERROR: No Searchable field Available");
						report.setExecutionTime(XMLReport.NOT_EXECUTED);
						continue; //don't test this schema
					}
					
					// Reset for each schema so an earlier match cannot carry over. The field name
					// must equal Title exactly, case included.
					testable=false;
					for(String field:coll.getSearchableFields(schema)){
						if(field.compareTo("Title")==0)
							testable=true;
					}
					
					if(!testable){
						
						report.setResult(XMLReport.STATUS_ERROR);
						report.setError("ERROR: No Title Searchable field Available");
						report.setExecutionTime(XMLReport.NOT_EXECUTED);
						continue; //don't test this schema
					}
					
					report.setCriteriaValues(term);
					report.setCriteriaNames("Title");
				
					// The criterion is encoded as field name, dash, term, for example Title-ocean.
					parameters.addParameter("criteria","Title-"+term);
					parameters.addParameter("selectedCollections", coll.getId());
					parameters.addParameter("schema", schema.getName());
					parameters.addParameter("language", schema.getLanguage());
					
					//execute the search request
					logger.debug("Executing Combined Search Query on collection :"+coll.getName());
					req=new ASLHTTPRequest("SearchResults", parameters);	
					
					//execute a request and get results
					results=req.makeRequest();
					
					// do proper work on result set
					report.setResult(Util.checkResults(results.getResult()));
					report.setError(results.getError());
					report.setExecutionTime(results.getExecutionTime());
					
				}
				
			    catch (Exception e) {
					
					// If the exception came before a new report was built, this updates the
					// previous report, or throws when it is null.
					report.setError(e.toString());
					report.setResult(XMLReport.STATUS_EXCEPTION);
					report.setExecutionTime(XMLReport.NOT_EXECUTED);
				}
				finally{
			     				
				                                  // add the created report to the reports List 
					   reports.add(report);
				    }
			}// for each schema
		}//for each collection
	}
}
