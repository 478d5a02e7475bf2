/*
 * Exercises each IS-Registry endpoint found in the plugin scope. A generic resource with a fresh
 * UUID is registered, ISUtil checks whether it was published, and it is then updated and removed
 * on the same endpoint. Each endpoint adds three ProfileOperationReports, one per operation,
 * carrying host:port, service name, scope, result, error and duration in seconds. Update and
 * remove run only if no create has failed and the resource was published; otherwise their reports
 * are marked aborted.
 */
package org.cytato.tools.sam.istester.plugin.tests;

import java.util.ArrayList;
import java.util.UUID;

import org.apache.axis.message.addressing.EndpointReferenceType;
import org.cytato.common.core.resources.CYTATOResource;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.tools.sam.istester.plugin.Constants;
import org.cytato.tools.sam.istester.plugin.PluginContext;
import org.cytato.tools.sam.istester.plugin.helpers.ISRegistryHelper;
import org.cytato.tools.sam.istester.plugin.util.ISUtil;
import org.cytato.tools.sam.reports.XMLReport;
import org.cytato.tools.sam.reports.informationsystem.ISOperationReport;
import org.cytato.tools.sam.reports.informationsystem.ProfileOperationReport;

public class ProfileOperationTest extends BaseTest {

	private ISUtil isutil=null;
	private ISRegistryHelper helper=null;
	private CYTATOResource resource =null;
	/**
	 * Set when a create fails and never cleared, so update and remove are aborted for that
	 * endpoint and for every later endpoint in the same test() call.
	 */
	boolean aborted=false;
	private String id="";
	ArrayList<EndpointReferenceType> registryEprs=new ArrayList<EndpointReferenceType>();
	
	/**
	 * Default costructor 
	 */
	public ProfileOperationTest() {
		this.reports = new ArrayList<XMLReport>();
		// The scope comes from PluginContext, not from the scope field set through setScope.
		this.isutil=new ISUtil(CYTATOScope.getScope(PluginContext.getScope()));
	}


	@Override
	public void test() {
	
		ProfileOperationReport report=null;
		long start=0,end=0;
		//get all the IS-Registry Instances in the infrastructure 
		//and check if it is returning results or not
		try {
			registryEprs=this.isutil.getServiceEndpoint(Constants.ISRegistryServiceName,Constants.ISRegistryPortTypeName);
		}catch (Exception e) {
			// If the lookup fails, the method returns before adding any report, which leaves
			// reports empty.
			logger.debug("Failed to get IS-Registry eprs from IS");
			return;
		};

		//Test the Register,Update,Remove resource on all the IS-Registry Instances
		for(EndpointReferenceType epr:registryEprs){	
			
		
			try {
				
				report=new ProfileOperationReport();
				report.setOperation(ISOperationReport.ISOperations.CREATE_PROFILE.name());
				report.setTargetGHNName(epr.getAddress().getHost()+":"+epr.getAddress().getPort());
				report.setTargetServiceName(Constants.ISRegistryServiceName);
				report.setVre(PluginContext.getScope());

				// A new helper and generic resource are made for each endpoint, and the fresh id
				// lets the publication check below look up this run's resource.
				helper=new ISRegistryHelper(CYTATOScope.getScope(PluginContext.getScope()));
				resource = helper.getGenericResourceResource();
				id=UUID.randomUUID().toString();
				resource.setID(id);
				logger.debug("Testing IS-Registry with epr:"+epr.toString());
				

				start=System.currentTimeMillis();

				helper.registerResource(resource,epr);
				end=System.currentTimeMillis();

				report.setResult(XMLReport.STATUS_OK);
				report.setError(XMLReport.NOT_AVAILABLE);
				end=System.currentTimeMillis();
				// The duration is milliseconds divided by 1000.0; for example, start 1000 and end
				// 2250 give 1.25 seconds.
				report.setExecutionTime(new Double((end-start)/1000.0));


			} catch (Exception e) {
				end=System.currentTimeMillis();
				report.setExecutionTime(new Double((end-start)/1000.0));
				report.setResult(XMLReport.STATUS_ERROR);
				report.setError(e.getMessage());
				aborted=true;
			}finally{
				// The report is added whether create succeeded or failed.
				this.reports.add(report);
			}


			//check if the resource has been actually published
			boolean published=this.isutil.getSAMGenericResource(id);

			//UPDATE
			
			report=new ProfileOperationReport();
			report.setOperation(ISOperationReport.ISOperations.UPDATE_PROFILE.name());
			report.setTargetGHNName(epr.getAddress().getHost()+":"+epr.getAddress().getPort());
			report.setTargetServiceName(Constants.ISRegistryServiceName);
			report.setVre(PluginContext.getScope());
		
			if (!aborted && published)
			{
			
			
				try {
					start=System.currentTimeMillis();

					resource.setID(id);
					helper.updateResource(resource,epr);
					end=System.currentTimeMillis();

					report.setResult(XMLReport.STATUS_OK);
					report.setError(XMLReport.NOT_AVAILABLE);
					end=System.currentTimeMillis();
					report.setExecutionTime(new Double((end-start)/1000.0));


				} catch (Exception e) {
					end=System.currentTimeMillis();
					report.setExecutionTime(new Double((end-start)/1000.0));
					report.setResult(XMLReport.STATUS_ERROR);
					report.setError(e.getMessage());
				}finally{
					this.reports.add(report);
				}
			}

			else{
				report.setResult(XMLReport.STATUS_ABORTED);
				
				// When the resource was not found, the error names that cause; when only the
				// aborted flag is set, the error repeats the aborted status.
				if (!published) report.setError("Resource not published on the IS after 10m");
				else  report.setError(XMLReport.STATUS_ABORTED);
				this.reports.add(report);
			}
			
			//REMOVE
			
			report=new ProfileOperationReport();
			report.setOperation(ISOperationReport.ISOperations.DELETE_PROFILE.name());
			report.setTargetGHNName(epr.getAddress().getHost()+":"+epr.getAddress().getPort());
			report.setTargetServiceName(Constants.ISRegistryServiceName);
			report.setVre(PluginContext.getScope());
		
			if (!aborted && published)
			{
				try {
					start=System.currentTimeMillis();
					// Removes the same resource object, with the same id, that was registered and
					// updated above.
					helper.removeResource(resource,epr);
					end=System.currentTimeMillis();

					report.setResult(XMLReport.STATUS_OK);
					report.setError(XMLReport.NOT_AVAILABLE);
					end=System.currentTimeMillis();
					report.setExecutionTime(new Double((end-start)/1000.0));

				} catch (Exception e) {
					end=System.currentTimeMillis();
					report.setExecutionTime(new Double((end-start)/1000.0));
					report.setResult(XMLReport.STATUS_ERROR);
					report.setError(e.getMessage());
				}finally{
					this.reports.add(report);
				}
			}else{
				report.setResult(XMLReport.STATUS_ABORTED);
				if (!published) report.setError("Resource not published on the IS after 10m");
				else  report.setError(XMLReport.STATUS_ABORTED);
				// An aborted remove still adds a report, so each endpoint yields three reports
				// either way.
				this.reports.add(report);
			}
		}
	}
}
