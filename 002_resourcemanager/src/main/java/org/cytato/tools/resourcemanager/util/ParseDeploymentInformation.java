/*
 * Reads the XML status report of a resource operation and decides whether the operation has
 * finished and whether it succeeded. parseXml must run first: it stores the parsed document in
 * dom, which every getter and check method then walks with DOM tag lookups. The three public check
 * methods (deployment, generic operation, undeployment) combine private parsers for resources,
 * plan creation, dependency resolution and per-node package reports. Each check returns true once
 * the report is final and false while it is still ongoing. The success or failure of a final
 * report is kept separately in globaloperationStatus, and the deployment check also asks isClient
 * for service profiles to learn each package's kind.
 */
package org.cytato.tools.resourcemanager.util;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.cytato.common.core.resources.CYTATOService;
import org.cytato.common.core.resources.service.MainPackage;
import org.cytato.common.core.resources.service.Plugin;
import org.cytato.common.core.resources.service.Software;
import org.cytato.common.core.utils.logging.CYTATOLog;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class parse the XML result document of an operation and extracts the
 * necessary information to check the status of the operations on resources.
 */
public class ParseDeploymentInformation {

	/**
	 * Holds the document of the last parseXml call, null when that parse failed. It must be set by
	 * parseXml before any getter or check method is called.
	 */
	Document dom;
	/**
	 * Receives every progress and failure line; apart from it, the check methods report only
	 * through their return values and the status flag.
	 */
	CYTATOLog logger = null;
	QueryInformationSystem isClient = null;
	/**
	 * Outcome of the last final check, true meaning success. It starts true and parseXml does not
	 * reset it, so a check that returns true without setting it (the WARNING branches) leaves
	 * whatever value a dependency check or an earlier call stored.
	 */
	boolean globaloperationStatus = true;
	

	public ParseDeploymentInformation(QueryInformationSystem isClient,
			CYTATOLog logger) {
		this.logger = logger;
		this.isClient = isClient;
	}

	public boolean isGlobaloperationStatus() {
		return globaloperationStatus;
	}

	public void setGlobaloperationStatus(boolean globaloperationStatus) {
		this.globaloperationStatus = globaloperationStatus;
	}

	/**
	 * Parse failures are printed, not thrown, and leave dom null, so no earlier report is read for
	 * this one.
	 */
	public void parseXml(String xml) {
		javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory
				.newInstance();
		dom = null;
		try {
			// do not resolve external entities or DTDs
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			javax.xml.parsers.DocumentBuilder db = dbf.newDocumentBuilder();
			dom = db.parse(new InputSource(new StringReader(xml)));

		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (SAXException se) {
			se.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	/*
	 * get dependencies resolution status
	 */	
	public String getDependenciesResolutionStatus() {
		
		 // getElementsByTagName searches all descendants, so status elements nested inside Service
		 // entries match too. Each match overwrites status, so the first-child text of the last
		 // one in document order is returned, or null when there is none.
		 NodeList depl=dom.getDocumentElement().getElementsByTagName("DependenciesResolutionStatus"); 
		 String status=null;
		 
        if (depl != null && depl.getLength() > 0) {
        	
        	for (int i=0;i<depl.getLength();i++){

        		status =  ((Element)depl.item(i)).getFirstChild().getNodeValue();
            }         
        }        
        return status;
	}

	/**
	 * Returns true only when at least one LastReportReceived element exists anywhere in the
	 * document and none has a direct Status child equal to OPEN. The first OPEN returns false at
	 * once, and no report at all also gives false, which callers treat as still ongoing. FAILED
	 * statuses and ErrorDescription texts are only logged and do not change the result; for
	 * example, reports with CLOSED and FAILED give true.
	 */
	public boolean getDeploymentActivityStatus() {
		
		NodeList deploymentReports = dom.getDocumentElement()
				.getElementsByTagName("LastReportReceived");

		if (deploymentReports != null && deploymentReports.getLength() > 0) {
			for (int i = 0; i < deploymentReports.getLength(); i++) {
				NodeList children =  deploymentReports.item(i)
						.getChildNodes();
				
				String rDescription = null;
				String rStatus = null;
				for (int k = 0; k < children.getLength(); k++) {
					if (children.item(k) instanceof Element) {

						if (((Element)children.item(k)).getTagName().equals("Status")) {
							rStatus =( (Element)children.item(k)).getTextContent();
							logger.info("The Deployment status is: " + rStatus);
							if (rStatus.equals("FAILED")) {
								logger
										.error("The undeploment has failed\n");
							}
							if (rStatus.equals("OPEN")) {
								
								return false;
							}
						}

						if (((Element)children.item(k)).getTagName().equals(
								"ErrorDescription")) {
							rDescription = ((Element)children.item(k)).getTextContent();
							logger.error("Error Description :"
									+ rDescription);
						}

					}

				}
			}
			return true;
		}

		return false;
	}


	/*
	 * get the list of services which have to be deployed
	 */
	private NodeList getServices() {
		NodeList serviceList = dom.getDocumentElement().getElementsByTagName(
				"Service");		
		
		return serviceList;
	}

	/**
	 * Unlike the other lookups, this one scans only the root's direct children, so a Status inside
	 * a Resource or Service is ignored. It returns the first such text, or an empty string when
	 * there is none, and that never equals CLOSED.
	 */
	private String getGlobalStatus() {
		NodeList children = dom.getDocumentElement().getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element) {
				Element e = (Element) children.item(i);
				if(e.getTagName().compareTo("Status")==0){
					logger.info("The global status is " + e.getTextContent());
					return e.getTextContent();
				}
			}
		}
		return "";
	}

	/**
	 * get a list of all resources present on document For each resource parse
	 * informations
	 */
	private NodeList getResources() {
		NodeList resourceList = dom.getDocumentElement().getElementsByTagName(
				"Resource");
		return resourceList;
	}

	/*
	 * get the GHN nodes reporting the deployed packages
	 */
	private NodeList getPackagesDeployed() {
		NodeList packages = dom.getDocumentElement().getElementsByTagName(
				"GHN");
		return packages;
	}

	/**
	 * Across all DeploymentPlanCreation elements, each Status and Message child overwrites the
	 * previous value, so only the last one seen decides. The result is false only when that status
	 * is exactly FAILED, so a report without the element counts as success.
	 */
	private boolean getDeploymentPlanCreation() {

		NodeList deploymentPlan = dom.getDocumentElement()
				.getElementsByTagName("DeploymentPlanCreation");

		String status="";
		String message="";

		if (deploymentPlan != null && deploymentPlan.getLength() > 0) {
			for (int i = 0; i < deploymentPlan.getLength(); i++) {
				NodeList children = deploymentPlan.item(i).getChildNodes();
				for (int k = 0; k < children.getLength(); k++) {
					if(children.item(k) instanceof Element){
						
						if (((Element)children.item(k)).getTagName().equals("Status")) 
							status= ((Element)children.item(k)).getTextContent();

						if (((Element)children.item(k)).getTagName().equals("Message")) 
							message=((Element)children.item(k)).getTextContent();				
					}
				}
			}
		}

		if (status.equals("FAILED")) {
			logger.error("The following error has been encountered: "+message);
			return false;
		} else{			
			return true;
		}
	}

	/**
	 * Linear search of the profile's packages by exact name, returning the first match or null;
	 * null fails every instanceof test in checkPackagesDeployment and leads to its error branch.
	 */
	public org.cytato.common.core.resources.service.Package getPackage(
			CYTATOService service, String packageName) {

		for (org.cytato.common.core.resources.service.Package p : service.getPackages()) 
			if (p.getName().equals(packageName)) 
				return p;
			
		
		return null;
	}

	/**
	 * Gives bare file names for a Software package and an empty list for any other package kind.
	 */
	public ArrayList<String> getFileList(org.cytato.common.core.resources.service.Package p) {
		
		ArrayList<String> l = new ArrayList<String>();
		if (p instanceof Software)	
			for (String file : ((Software)p).getFiles()) {
				// Keeps only the text after the last slash, e.g. lib/x/y.jar becomes y.jar; a name
				// without a slash is kept unchanged.
				int i = file.lastIndexOf("/");				
				if (i !=-1) 
					file = file.substring(i+1);
				l.add(file);
			}		
						
		return l;
	}

	private boolean parseResources(NodeList resourceList) {
		int totalNode = resourceList.getLength();
		int errorNode = 0;
		for (int i = 0; i < resourceList.getLength(); i++) {
			Node item = resourceList.item(i);

			if (item != null) {

				String id = null;
				String type = null;
				String status = null;
				String errorDescription = null;
				NodeList children = item.getChildNodes();
				// ID, Type, Status and ErrorDescription are read from the resource's direct child
				// elements; if a tag repeats, the last one wins.
				for (int j = 0; j < children.getLength(); j++) {
					if (children.item(j) instanceof Element) {

						if (((Element)children.item(j)).getTagName().equals("ID")) {
							id = ((Element)children.item(j)).getTextContent();
						} else if (((Element)children.item(j)).getTagName().equals("Type")) {
							type = ((Element)children.item(j)).getTextContent();
						} else if (((Element)children.item(j)).getTagName().equals(
								"Status")) {
							status = ((Element)children.item(j)).getTextContent();
						} else if (((Element)children.item(j)).getTagName().equals(
								"ErrorDescription")) {
							errorDescription = ((Element)children.item(j))
									.getTextContent();
						}

					}
				}

                logger.info("Resource with ID "+id+" and  Type "+type);
				logger.info("");
				logger.info("has been processed with status "+status);

				if (status.equals("FAILED")) {
					errorNode++; // error counter to determine final status
					logger.info("Error Description : " + errorDescription);
				}
			}
		}

		// Only a complete failure returns false. With 3 resources of which 1 FAILED, errorNode 1
		// differs from totalNode 3, so the result is true. An empty list makes both counts 0, so
		// it also returns false.
		if (errorNode == totalNode) {
			return false; // all resources failed
		}
		/* If at least one resource is not failed then continue */
		return true;
	}

	/*
	 * read the dependencies resolution status of each service
	 */
	private boolean parseDependenciesResolutionStatus(NodeList serviceList) {

		boolean result = true;

		for (int i = 0; i < serviceList.getLength(); i++) {
			Node item = serviceList.item(i);

			if (item != null) {

				String serviceClass = null;
				String serviceName = null;
				String dependenciesResolutionStatus = null;
				String dependenciesResolutionErrorDescription = null;
				NodeList children = item.getChildNodes();

				for (int j = 0; j < children.getLength(); j++) {
					if (children.item(j) instanceof Element) {

						if (((Element)children.item(j)).getTagName().equals("Class")) {
							serviceClass = ((Element)children.item(j)).getTextContent();
						} else if (((Element)children.item(j)).getTagName().equals("Name")) {
							serviceName = ((Element)children.item(j)).getTextContent();
						} else if (((Element)children.item(j)).getTagName().equals(
								"DependenciesResolutionStatus")) {
							dependenciesResolutionStatus = ((Element)children.item(j))
									.getTextContent();
						} else if (((Element)children.item(j)).getTagName().equals(
								"ErrorDescription")) {
							dependenciesResolutionErrorDescription = ((Element)children
									.item(j)).getTextContent();
						}

					}
				}

				logger.info("Dependency Resolution for Service " + serviceClass+ "/" + serviceName);

				if (dependenciesResolutionStatus != null)
					logger.info("has been processed with status " + dependenciesResolutionStatus);
				else 
					logger.info("not available");

				// A FAILED service clears the result, but the loop goes on so every service is
				// logged. A missing status is logged as not available and does not count as a
				// failure.
				if (dependenciesResolutionStatus != null
						&& dependenciesResolutionStatus.equals("FAILED")) {
					logger.error("The following error has been encountered: " + dependenciesResolutionErrorDescription);
					result = false;
				}

			}
		}
		return result;
	}

	/*
	 * check deployment activity installed packages
	 */	
	private boolean checkPackagesDeployment(NodeList list, boolean checkDeployment) {
		
		// Walks each GHN element, then the element children of its LastReportReceived/Packages
		// child, with one package report each. A failing package clears this flag, but the walk
		// continues so every package is checked and logged. checkDeployment chooses between the
		// deployment rules, which depend on package kind, and the undeployment rules.
		boolean operationStatus = true;

		for (int i = 0; i < list.getLength(); i++) {			
			Node item = list.item(i);

			if (item != null) {

				NodeList items = item.getChildNodes();

				String host = null;
				String ghnid = null;

				// ID and Host are read in the same pass as LastReportReceived, so they appear in
				// the failure logs only if they come before it among the GHN's children; otherwise
				// null is logged.
				for (int k = 0; k < items.getLength(); k++) {
					if (items.item(k) instanceof Element) {
						if (((Element)items.item(k)).getTagName().equals("ID")) {
							ghnid = ((Element)items.item(k)).getTextContent();
						} else if (((Element)items.item(k)).getTagName().equals(
								"Host")) {
							host = ((Element)items.item(k)).getTextContent();
						} else if (((Element)items.item(k)).getTagName().equals(
								"LastReportReceived")) {
							NodeList children = ((Element)items.item(k)).getChildNodes();

							for (int g = 0; g < children.getLength(); g++) {
								if (children.item(g) instanceof Element) {

									if (((Element)children.item(g)).getTagName()
											.equals("Packages")) {
										NodeList rootchildren = ((Element)children
												.item(g)).getChildNodes();

										for (int r = 0; r < rootchildren
												.getLength(); r++) {
											Node packageNode = rootchildren.item(r);

											if (packageNode instanceof Element) {

												NodeList packs = packageNode
														.getChildNodes();

												String packageName = null;
												String serviceName = null;
												String serviceClass = null;
												String rStatus = null;
												String rMessage = null;
												CYTATOService gs = null;

												for (int m = 0; m < packs
														.getLength(); m++) {
													if (packs.item(m) instanceof Element) {
														if (((Element)packs.item(m))
																.getTagName()
																.equals(
																		"ServiceClass")) {
															serviceClass = ((Element)packs
																	.item(m))
																	.getTextContent();
														} else if (((Element)packs
																.item(m))
																.getTagName()
																.equals(
																		"ServiceName")) {
															serviceName = ((Element)packs
																	.item(m))
																	.getTextContent();
														} else if (((Element)packs
																.item(m))
																.getTagName()
																.equals(
																		"PackageName")) {
															packageName = ((Element)packs
																	.item(m))
																	.getTextContent();
														} else if (((Element)packs
																.item(m))
																.getTagName()
																.equals(
																		"Status")) {
															rStatus = ((Element)packs
																	.item(m))
																	.getTextContent();
														} else if (((Element)packs
																.item(m))
																.getTagName()
																.equals(
																		"Message")) {
															rMessage = ((Element)packs
																	.item(m))
																	.getTextContent();
														}
													}
												}

												/*
												 * status for packages after
												 * successful execution of a
												 * deploy-resources: -main
												 * package must have status
												 * RUNNING - software package
												 * must have status ACTIVATED
												 * (or ALREADYDEPLOYED /
												 * NOTVERIFIED) -plugin
												 * package must be REGISTERED
												 */
												if (checkDeployment) {
													
													ServiceInfo sinfo = null;
													// The package kind comes from the service profile
													// that isClient returns, not from the report. If the
													// lookup throws, the exception is logged and gs
													// stays null, so the error branch below runs as
													// well.
													try {														
														sinfo = new ServiceInfo(serviceClass,
															serviceName);
														gs = isClient
																.getServiceProfile(sinfo);
														
													} catch (Exception e) {																												
														logger.error(e);
														operationStatus = false;
													}
													// The first kind that getPackage's result matches
													// decides which status is required.
													if (gs != null
															&& getPackage(gs,
																	packageName) instanceof MainPackage) {														
														if (!rStatus.equals("RUNNING")) {
															logger.info("");
															logger.info("On " + "GHN with ID : "	+ ghnid+ " and name : " + host);
															logger.info("");
															logger.error("FAILED - The Main Package ("+ sinfo.toString()+ "/"+ packageName
																			+ ") is not running\n");
															operationStatus = false;
														}
													} else if (gs != null
															&& getPackage(gs,
																	packageName) instanceof Software) {
														if (!rStatus.equals("ACTIVATED")) {																								
															// ALREADYDEPLOYED is logged and NOTVERIFIED is
															// silent; neither clears operationStatus, so both
															// count as success like ACTIVATED.
															if (rStatus.equals("ALREADYDEPLOYED")) {
																logger.info("");
																logger.info("On "+ "GHN with ID : "+ ghnid
																				+ " and name : "+ host);
																logger.info(""	);																
																logger.info("The Software package ("
																				+ sinfo
																						.toString()+ "/"
																				+ packageName
																				+ ") is already deployed\n");
															}			
															else if(rStatus.equals("NOTVERIFIED")){
															    //do nothing
															}															
															else {																
																logger.info("");
																logger.info("On "+ "GHN with ID : "	+ ghnid
																				+ " and name : "+ host);
																logger.info("");
																logger.error("FAILED - The Software package ("
																				+ sinfo.toString()+ "/"
																				+ packageName
																				+ ") has not been activated \n");
																operationStatus = false;
															}															
														}												
													} else if (gs != null
															&& getPackage(gs, packageName) instanceof Plugin) {

														if (!rStatus.equals("REGISTERED")) {
															logger.info("");
															logger.info("FAILED - On " + "GHN with ID : "+ ghnid + " and name : "	+ host);
															logger.info("");
															logger.error("The Software package (" + sinfo.toString() + "/"	+ packageName	+ ") has not been Registered \n");															
															operationStatus = false;
														}
													} else {
														// Reached when the profile is null, or when the
														// package is missing from it or is none of the three
														// kinds.
														logger.error("ERROR retrieving service infos");
														operationStatus = false;
													}

												} else {

													// In undeployment mode only UNDEPLOYED passes;
													// continue moves on to the next package element of
													// the same Packages list.
													if (rStatus
															.equals("UNDEPLOYED")) {
														continue;
													}
													else if (rStatus
															.equals("NOTUNDEPLOYABLE")){
														// NOTUNDEPLOYABLE is logged with the report's
														// Message as the reason and still counts as a
														// failure.
														logger.info("");
														logger.info("The Package ("+serviceClass+"/"+ serviceName+"/"+packageName+") cannot be undeployed" );
														logger.info("From GHN with ID : "+ ghnid + " and name : " + host);													
														logger.info("Reason: "+rMessage);														
														operationStatus = false;
														
													}
													else {														
														logger.info("");
														logger.info("FAILED - From GHN with ID : " + ghnid + " and name : "+ host);
														logger.info("");
														logger.error("FAILED - The  package ("+ serviceClass+"/"+ serviceName+"/"+packageName
																		          + ") has not been undeployed\n");														
														operationStatus = false;
													}
												}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

		return operationStatus;

	}

	/**
	 * True means the report is final and false means it is not yet final; the outcome is left in
	 * globaloperationStatus. Checks run in order and the first decisive one returns. No Resource
	 * yet means ongoing, and all resources FAILED is a final failure. A FAILED plan creation
	 * returns false without touching the flag. Dependency failures are then recorded, and finally
	 * the node reports decide between still ongoing, full success and a final run with errors.
	 */
	public boolean checkDeploymentInfo() throws Exception {

		// get resourceList
		NodeList resources = getResources();

		if (resources == null || resources.getLength() == 0) {
			logger.info("");
			logger.info("The deployment is still ongoing\n");
			return false;
		}
	
		if (!parseResources(resources)) {
			logger.info("");
			logger.error("The whole set of resource to deploy has failed\n");	
			setGlobaloperationStatus(false);
			return true;
			
		}

		// get deploymentPlanCreation
		if (!getDeploymentPlanCreation()) {
			logger.info("");
			logger.info("one of the Deployment plan creation steps has failed\n");
			return false;
		}
				
		NodeList services = getServices();
        
		if (services == null) {
			logger.info("");
			logger.info("The deployment is still ongoing\n");
			return false;
		}
		
		// Marks failure but keeps going. A later full package success below sets the status
		// back to true.
		if (!parseDependenciesResolutionStatus(services)) {
			logger.info("");
			logger.error("The deployment has failed because one/more dependency failed to be resolved\n");			
			setGlobaloperationStatus(false);	
		}
	
        
		// An OPEN LastReportReceived, or none at all, keeps the deployment ongoing; otherwise
		// every node's package report is checked with the deployment rules.
		if(this.getDeploymentActivityStatus()){
						
			if (checkPackagesDeployment(getPackagesDeployed(), true)) {
				logger.info("");
				logger.info("SUCCESS - All packages correctly deployed/upgraded\n");
				setGlobaloperationStatus(true);
				return true;
			} 
			else {
				// Final but with errors: returns true without setting the flag, so it keeps the
				// value the dependency check or an earlier call left.
				logger.info("");
				logger.info("WARNING - some operations reported Errors\n");
				return true;
			}			
		}
		else{
			logger.info("");
			logger.info("The deployment is still ongoing\n");
			return false;			
		}				
	}

	/**
	 * Decides only from Resource entries: unless every resource FAILED, the operation is a final
	 * success. An empty Resource list counts as all failed in parseResources, so it becomes final
	 * only once the root Status is CLOSED.
	 */
	public boolean checkOperationInfo() throws Exception{
		 
		NodeList resources = getResources();

		if (resources == null) {
			logger.info("");
			logger.info("The operation is still ongoing\n");			
			return false;
		}
		
		// All resources failed: final and marked false once the global status is CLOSED, otherwise
		// the operation is still ongoing.
		if (!parseResources(resources)) {
			logger.info("");		
			String status=getGlobalStatus();
			if(status.compareTo("CLOSED")==0){
				setGlobaloperationStatus(false);				
				return true;
			}
			
			return false;			
		}		  
		logger.info("SUCCESS - The operation has been completed succesfully");	
		setGlobaloperationStatus(true);	
		return true;		
	}
	
	/**
	 * Follows checkDeploymentInfo but applies the undeployment package rules and skips the
	 * plan-creation and dependency checks. When every resource FAILED and the root Status is
	 * CLOSED, the result is a final failure. When every resource failed but the status is not
	 * CLOSED, the method still goes on to the node reports.
	 */
	public boolean checkUnDeploymentInfo(){
    
		NodeList resources = getResources();
        
		if (resources == null) {
			logger.info("");
			logger.info("The undeployment is still ongoing\n");			
			return false;
		}

		if (!parseResources(resources)) {
			logger.info("");
			logger.info("The whole resource operations has failed\n");
			String status=getGlobalStatus();
			if(status.compareTo("CLOSED")==0){
				setGlobaloperationStatus(false);	
				return true;
			}				
		}
		
		
		NodeList services=getServices();
		
		if (services == null) {
			logger.info("");
			logger.info("The undeployment is still ongoing\n");
			return false;
		}
		
		
		if(this.getDeploymentActivityStatus()){
						
			if (checkPackagesDeployment(getPackagesDeployed(), false)) {
				logger.info("");
				logger.info("SUCCESS - All packages correctly undeployed\n");
				setGlobaloperationStatus(true);
				return true;
			} 
			else {
				logger.info("");
				logger.info("WARNING - some operations reported Errors\n");
			    return true;				
			}			
		}
		else{
			logger.info("");
			logger.info("The undeployment is still ongoing\n");
		    return false;			
		}
	}
	
	/**
	 * Checks each name as a file under the lib directory of the GLOBUS_LOCATION environment
	 * variable, e.g. a.jar becomes GLOBUS_LOCATION/lib/a.jar. Every file is checked and logged,
	 * and the result is false if any is missing. A null or empty list returns true.
	 */
	public boolean checkSoftwareDeployment(ArrayList<String> fileList) {		
		
			boolean deployStatus = true;
			
			if (fileList == null)  {
				logger.info("No deployment files to check");
				return true;
			}

			for (String file : fileList){				
				File f = new File(System.getenv("GLOBUS_LOCATION")+"/lib/"+file);
				if (f.exists())
					logger.info(file + " file has been correctly deployed");
				else {
					logger.error(file + " IS MISSING!!");
					deployStatus = false;
				}
			}		
		return deployStatus;
	}

}
