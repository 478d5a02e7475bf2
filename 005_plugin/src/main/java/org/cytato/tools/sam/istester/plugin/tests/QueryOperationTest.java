/*
 * Load-tests each IS-Collector endpoint found in the plugin scope. For both query types it runs
 * ten ISQueryTest handlers in parallel, then ten in sequence, timing each batch in seconds. Each
 * batch adds one QueryOperationReport, so an endpoint yields four, labelled like
 * SIMPLE_QUERY_PARALLEL. A parallel batch is an error when the handler lists any failed handlers,
 * and a sequential batch when any child ends in the Failed state. An exception also marks the
 * batch as an error, with its message.
 */
package org.cytato.tools.sam.istester.plugin.tests;

import java.util.ArrayList;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.utils.handlers.CYTATOParallelHandler;
import org.cytato.common.core.utils.handlers.CYTATOSequentialHandler;
import org.cytato.common.core.utils.handlers.lifetime.State;
import org.cytato.tools.sam.istester.plugin.Constants;
import org.cytato.tools.sam.istester.plugin.PluginContext;
import org.cytato.tools.sam.istester.plugin.tests.collector.ISQueryTest;
import org.cytato.tools.sam.istester.plugin.util.ISUtil;
import org.cytato.tools.sam.reports.XMLReport;
import org.cytato.tools.sam.reports.informationsystem.QueryOperationReport;

public class QueryOperationTest extends BaseTest {
	
	private ISUtil isutil=null;

	/**
	 * toString returns the stored label, which here equals name(); the operation labels use
	 * name().
	 */
	public enum QueryTypes {
		SIMPLE("SIMPLE"),
		COMPLEX("COMPLEX");
		String type;
		
		QueryTypes(String type) {
			this.type=type;
		}
		
		@Override
		public String toString() {
			return type;
		}
	};
	

	ArrayList<EndpointReferenceType> icEprs=new ArrayList<EndpointReferenceType>();
	
	/**
	 * Default costructor 
	 */
	public QueryOperationTest() {
		this.reports = new ArrayList<XMLReport>();
		this.isutil=new ISUtil(CYTATOScope.getScope(PluginContext.getScope()));
		
	}


	@Override
	public void test() {
	
		QueryOperationReport report=null;
		long start=0,end=0;
		
		//get all the IS-Collector Instances in the infrastructure 
		//and check if it is returning results or not
		try {
			icEprs=this.isutil.getServiceEndpoint(Constants.ISCollectorServiceName,Constants.ISCollectorPortTypeName);
		}catch (Exception e) {
			logger.debug("Failed to get IS-Collector eprs from IS");
			// If the lookup fails, the method returns before adding any report, which leaves
			// reports empty.
			return;
		};

		
	
		//Test all the availavle IS-Collector and the two different kinds 
		//of operations with a load of 10 concurrent simple XPaths and Complex XPaths 
		//(also a sequential part for each type of query)
		
		for(EndpointReferenceType epr:icEprs){	
			logger.debug("Testing IS-Collector with epr:"+epr.toString());
			
			for (QueryTypes type : QueryTypes.values())
			{
				report=new QueryOperationReport();
				report.setOperation(type.name()+"_QUERY_PARALLEL");
				report.setTargetGHNName(epr.getAddress().getHost()+":"+epr.getAddress().getPort());
				report.setTargetServiceName(Constants.ISCollectorServiceName);
				report.setVre(PluginContext.getScope());

				try {
										
					CYTATOParallelHandler handler = new CYTATOParallelHandler();
					// Fixed load of 10 queries on the endpoint; the prefix of the operation label picks the query.
					for(int i = 0; i<10; i++){
						// Each child gets its own scope object built from PluginContext, not from
						// the scope field.
						handler.addHandlers(new ISQueryTest(type.name()+"_QUERY_PARALLEL",CYTATOScope.getScope(PluginContext.getScope()),epr));
					}
					
					//execute the handler
					start=System.currentTimeMillis();
					
					handler.run();
					boolean done=false;
					
					//until the execution finishes
					while (!done) {
						done=true;
						for (Object o:handler.getHandlers()) {
							ISQueryTest ist=(ISQueryTest) o;
							if (ist.getState().equals(State.Running.INSTANCE))
								done=false;
						}
						Thread.sleep(100);
					}

					end=System.currentTimeMillis();
					
					report.setExecutionTime(new Double((end-start)/1000.0));
					
					// One failed handler out of ten is enough to mark the whole batch as an error.
					if (handler.getFailedHandlers().keySet()!=null && handler.getFailedHandlers().keySet().size()>0){
						//If some query fails
						report.setResult(XMLReport.STATUS_ERROR);
						report.setError(XMLReport.STATUS_ERROR);
						
					}else{
						report.setResult(XMLReport.STATUS_OK);
						report.setError(XMLReport.NOT_AVAILABLE);
					}
			
				} catch (Exception e) {
					end=System.currentTimeMillis();
					report.setExecutionTime(new Double((end-start)/1000.0));
					report.setResult(XMLReport.STATUS_ERROR);
					report.setError(e.getMessage());
				}finally{
					this.reports.add(report);
				}
				
				
				//Sequential part
				
				report=new QueryOperationReport();
				report.setOperation(type.name()+"_QUERY_SEQUENTIAL");
				report.setTargetGHNName(epr.getAddress().getHost()+":"+epr.getAddress().getPort());
				report.setTargetServiceName(Constants.ISCollectorServiceName);
				report.setVre(PluginContext.getScope());
					
				try {
										
					CYTATOSequentialHandler handler = new CYTATOSequentialHandler();
					for(int i = 0; i<10; i++){
						handler.addHandlers(new ISQueryTest(type.name()+"_QUERY_SEQUENTIAL",CYTATOScope.getScope(PluginContext.getScope()),epr));
					}				
					//start the handler
					start=System.currentTimeMillis();
					handler.run();
					//until execution finishes
					while(handler.getState().equals(State.Running.INSTANCE)){
						Thread.sleep(100);
					}
							
					end=System.currentTimeMillis();
					report.setExecutionTime(new Double((end-start)/1000.0));
					// OK is set first and replaced by the first Failed child found, after which
					// the scan stops.
					report.setResult(XMLReport.STATUS_OK);
					report.setError(XMLReport.NOT_AVAILABLE);
									
					for(Object o :handler.getHandlers())
					{
						if(((ISQueryTest)o).getState().equals(State.Failed.INSTANCE)){
							//if some query has failed
							report.setResult(XMLReport.STATUS_ERROR);
							report.setError(XMLReport.STATUS_ERROR);
							break;
						}
						
					}
					
						
					
				} catch (Exception e) {
				// A failure in setup or in the run still records a duration and the exception
				// message.
				end=System.currentTimeMillis();
				report.setExecutionTime(new Double((end-start)/1000.0));
				report.setResult(XMLReport.STATUS_ERROR);
				report.setError(e.getMessage());
				}finally{
					// The report is added in every case, keeping four reports per endpoint.
					this.reports.add(report);
				}
				
			}
		}

	}
	
	
}
