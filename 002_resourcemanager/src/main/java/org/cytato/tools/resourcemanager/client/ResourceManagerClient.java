/*
 * Turns an action name, a scope name, a secure flag and action-specific arguments into requests to
 * a ResourceManager, then waits for the report that matches each request. main first checks the
 * three fixed leading arguments. It builds the ResourceManager with or without the proxy
 * certificate named by X509_USER_PROXY and copies the remaining arguments into params. Each case
 * of the switch sends one request, or an undeploy followed by a redeploy for the two upgrade
 * actions, and polls the ResourceManager's deployment-info object until it reports completion or
 * the configured delay runs out. Error paths shown here print a message or stack trace and exit
 * with status 1, and a run that reaches the end exits with 0.
 */
package org.cytato.tools.resourcemanager.client;

import java.io.File;
import java.util.ArrayList;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.tools.resourcemanager.util.ParsePropertyFile;
import org.cytato.tools.resourcemanager.util.ServiceDeployment;
import org.cytato.tools.resourcemanager.util.Util;

/**
 * 
 * Resource Manager Client allows to perform deploy operations from the command line.
 *
 */

public class ResourceManagerClient {
	
	/**
	 * Prints the usage text and then ends the JVM with status 1, so a call to it never returns.
	 * Every count check in main relies on this: code after a failed check is never reached, which
	 * is why the parsing loops can index params without checking the count again.
	 */
	private static void printUsage() {
		System.out.println("Resource Manager Client v " + "1.0.0");
		System.out.println();
		// The three fixed positions are the action name, the scope name and the secure flag. Every
		// later argument becomes a parameter of the chosen action.
		System.out.println("Usage: " + "ResourceManagerClient"
				+ " [options]" + " scope " + " true/false [parameters...] ");
		System.out.println();
		System.out.println("where options include:");
		System.out.println();
		System.out.println("DEPLOY : to deploy one or more SAs");
		System.out.println();
		System.out.println("UNDEPLOY_RI : to undeploy one or more RunningInstance knowing the Ids.");
		System.out.println();
		System.out.println("UNDEPLOY_SA : to undeploy one or more SAs from the given scope ( useful for the upgrade operation)");
		System.out.println();
		System.out.println("UPGRADE_RI : to upgrade one or more RIs in the given scope ");
		System.out.println();
		System.out.println("UPGRADE_SA : to upgrade one or more SAs in the given scope.");
		System.out.println();
		System.out.println("ADD_SCOPE : to add one or more Resources to the given scope");
		System.out.println();
		System.out.println("REMOVE_SCOPE : to remove on or more Resources from the given scope");
		System.out.println();
		System.out.println("REPORT : to get the deployment/undeplopyment report");
		System.out.println();
		System.out.println();
		System.out.println("For each options the following parameters are needed:");
		System.out.println();
		// The DEPLOY parsing loop in main reads each group of four in this same order: name,
		// class, version, GHN id.
		System.out.println("DEPLOY : [<ServiceName> <ServiceClass> <version> <GHNId>]*");
		System.out.println("A property file containing the deployment information can  be provided instead:");
		System.out.println("DEPLOY : <Property File>");
		
		System.out.println();
		System.out.println("UNDEPLOY_RI : [<RunningIstanceID>]* ");
		
		System.out.println();
		// In the SA forms the GHN id is optional. When given, it appears once, after all triples,
		// and applies to every listed service.
		System.out.println("UNDEPLOY_SA : [<ServiceName> <ServiceClass> <version> ]* <GHNId>");
		System.out.println("A property file containing the undeployment information can  be provided instead:");
		System.out.println("UNDEPLOY_SA : <Property File>");
		System.out.println();
		System.out.println("UPGRADE_RI :[<RunningIstanceID>]* ");
		

		System.out.println();
		System.out.println("UPGRADE_SA : [<ServiceName> <ServiceClass> <version> ]* <GHNId> ");
		System.out.println("A property file containing the upgrade information can  be provided instead:");
		System.out.println("UPGRADE_SA : <Property File>");
		System.out.println();
		System.out.println("ADD_SCOPE : <ResourceType> [<ResourceID>]* ");
		System.out.println();
		System.out.println("<ResourceType> must be one of: GHN, RunningInstance, Collection, MetadataCollection, GenericResource");
		System.out.println();
		System.out.println("REMOVE_SCOPE : <ResourceType> [<ResourceID>]* ");
		System.out.println();
		System.out.println("<ResourceType> must be one of: GHN, RunningInstance, Collection, MetadataCollection, GenericResource");
		System.out.println();
		System.out.println("REPORT : <deployment/undeployment ID>");
		System.out.println();
		System.out.println();
		// Only the exact string true turns on secure mode. Any other value, including True or
		// TRUE, builds a client without the proxy.
		System.out.println("true/false: specifies if the user proxy needs to be loaded to contact the ResourceManager in a secure way");
		System.out.println();
		System.out.println("Author: Sample Author <author@mail.example>");
		System.out.println();
		System.out.println("Report bugs at https://support.tracker.example/");
		System.out.println();
		
		// Status 1 lets a calling script tell a usage error from a successful run, which ends with
		// status 0 at the bottom of main.
		System.exit(1);
	}

	/**
	 * Reads args by position: args[0] is the action, args[1] the scope, args[2] the secure flag
	 * and args[3] onward the parameters. Each action either exits with 1 on a problem or falls
	 * through to the final exit with 0.
	 */
	public static void main(String[] args) {
		// command line client
		ResourceManager rm=null;
		CYTATOScope scope=null;
		String scopeName="";
		String[] params=null;
		
		File proxyFile=null;
		
			
					
		// Setup block: any exception here, such as a failed scope lookup or a missing proxy
		// variable, prints a stack trace and exits with 1. As a result, rm and params are both set
		// whenever the switch below runs.
		try{
		// check the arguments	
		if (args.length < 3)
			printUsage();
		
		// This help check runs only when at least three arguments are present, since shorter lists
		// already ended in printUsage.
		if (args[0].trim().compareTo("/help")==0 || args[0].trim().compareTo("-help")==0)
				printUsage();
		
		
		scopeName=args[1];
		scope=CYTATOScope.getScope(scopeName);
		// compareTo returns 0 only on an exact, case-sensitive match with true.
		if (args[2].compareTo("true")==0){
			//check the configuration
			if(System.getenv("X509_USER_PROXY")==null)
				throw new Exception("In oder to contact the Resource Manager in a secure way the X509_USER_PROXY variable should be definied in your environment, pointing to your proxy certificate");
			// The variable was tested for null just above, so File always receives a non-null path
			// here.
			proxyFile=new File(System.getenv("X509_USER_PROXY"));
			rm =new ResourceManager(scope, proxyFile);
		}
		else
			rm =new ResourceManager(scope);
		
		 // take the remaining parameters
		 params=new String[args.length-3];
		 // Shifts the trailing arguments down by three. For example, seven args give params of
		 // length 4 holding args[3] to args[6]. With exactly three args, params is empty and each
		 // action's own count check rejects it.
		 for(int i=0; i<params.length;i++)
			 params[i]=args[3+i];	 
		
		
		
		}catch(Exception e){
			e.printStackTrace();
			System.exit(1);
		}
		
			
		// Enum.valueOf is case-sensitive and sits outside the setup try block. A first argument
		// that matches no Util.Actions constant, such as deploy in lower case, throws
		// IllegalArgumentException, and main does not catch it.
		switch(Util.Actions.valueOf(args[0])){
		case DEPLOY :
			      					      
				try{
				  ArrayList<ServiceDeployment> services=new ArrayList<ServiceDeployment>();
			      // A single parameter is taken as the path of a property file. Any other count is
			      // read as inline groups of four.
			      if(params.length==1){
			    		  
			    	  ParsePropertyFile pp=new ParsePropertyFile(params[0]);
			    	  services=pp.getServices();
			      }
			    else{
			    	
			      // For example, eight params pass and give two services, while six fail because 6
			      // % 4 is 2. printUsage exits before the loop could read past the end of the
			      // array.
			      if (params.length==0 || params.length%4!=0)
					   {
					      rm.logger.error("Please check the syntaxt. Incorrect number of parameters");
					      printUsage();
					      
					   }
			      
			      // Each step of four builds one ServiceDeployment, so the list ends up in
			      // command-line order.
			      for (int i=0;i<params.length;i+=4){
			    	 ServiceDeployment temp=new ServiceDeployment();
			    	 temp.setServiceName(params[i]);
			    	 temp.setServiceClass(params[i+1]);
			    	 temp.setVersion(params[i+2]);
			    	 temp.setGHN(params[i+3]);
			    	 services.add(temp);
			      }
			      
			      }
			      
			      //deploy the services in the scope
			      
			      String deplID=rm.deployServices(services,scope);
			      			   
				   //check if the deployment started
					  if(deplID==null){
				    		  // A null ID means the request was not accepted, so there is no
				    		  // report to poll.
				    		  rm.logger.error("Unable to connect to Resource Manager to perform Deployment");
				    		  System.exit(1);
				    	  }
					  
					  //get the info from Resourece Manager with the deplID
					     long startTime=System.currentTimeMillis();
				    	 boolean finishedDeployment=false;
				    	 // Each pass parses the latest report XML into the ResourceManager's
				    	 // single deployment-info object and asks it whether the deployment has
				    	 // finished. It sleeps resourceManagerReportDelayMs only when another pass
				    	 // is needed. The loop stops once resourceManagerDelayMs milliseconds have
				    	 // passed since startTime, even if no pass saw completion.
				    	 while((!finishedDeployment) && (System.currentTimeMillis()-startTime<rm.resourceManagerDelayMs))
				    	    {
				    		   rm.getDeploymentInfo().parseXml(rm.getReport(deplID, false));
				    	       finishedDeployment=rm.getDeploymentInfo().checkDeploymentInfo();
				    	       if (!finishedDeployment)
				    	    	   Thread.sleep(rm.resourceManagerReportDelayMs);
				    	    }
				    	  //if no final report arrived in time
				    	  if(!finishedDeployment){
				    		  // The test after the loop uses the finished flag, not the elapsed
				    		  // time.
				    		  rm.logger.error("Unable to get a Final Deployment Report after:"+rm.resourceManagerDelayMs/1000+ " s");
				    		  System.exit(1);
				    	  }
				
			
				    	  			      
				}catch(Exception e)
					{
				       e.printStackTrace();
				       System.exit(1);
			}
				
				break;
		
		case UNDEPLOY_RI:
			
				 // At least one RunningInstance id is needed, with no upper limit. printUsage
				 // exits on an empty list before rm is used.
				 if (params.length==0)
				   {
				      rm.logger.error("Please check the syntaxt. Incorrect number of parameters");
				      printUsage();
				      
				   }
				 
				  
			      //undeploy the services from the scope
				   try{
				    	  long startTime=System.currentTimeMillis();
					      boolean finishedUnDeployment=false;
					      // undeployRIs is not used for its return value here; the ID is read
					      // afterwards through getUndeploymentID. This call must therefore come
					      // before the null check below, which depends on the state it leaves in
					      // rm. UPGRADE_RI passes true instead and keeps the returned list.
					      rm.undeployRIs(params,false);
					      //check if the undeployment has been started	      
						  if(rm.getUndeploymentID()==null){
					    		  rm.logger.error("Unable to connect to Resource Manager to perform Undeployment");
					    		  System.exit(1);
					    	  }
						  
						  
						   //get the undeployment Info from the Resource Manager
						    startTime=System.currentTimeMillis();
						
					    	 // Same polling pattern as DEPLOY, but completion is judged by
					    	 // checkUnDeploymentInfo. startTime is reset just before this loop, so
					    	 // the time limit covers only the polling.
					    	 while((!finishedUnDeployment) && (System.currentTimeMillis()-startTime<rm.resourceManagerDelayMs))
					    	    {
					    		   rm.getDeploymentInfo().parseXml(rm.getReport(rm.getUndeploymentID(),false));
					    	       finishedUnDeployment=rm.getDeploymentInfo().checkUnDeploymentInfo();
					    	       if (!finishedUnDeployment)
					    	    	   Thread.sleep(rm.resourceManagerReportDelayMs);
					    	    }
					    	  //if no final report arrived in time
					    	  if(!finishedUnDeployment){
					    		   rm.logger.error("Unable to get a Final UNDeployment Report after:"+ rm.resourceManagerDelayMs/1000+ " s");
					    		  System.exit(1);
					    	  }
					}catch(Exception e)
					{
				       e.printStackTrace();
				       System.exit(1);
					}

			   
      
			break;
		case UNDEPLOY_SA:
			
	      
	      try {
	    	  //parse the services to be undeployed from a property file or from the command line
	    	  ArrayList<ServiceDeployment> servicesToBeUndeployed=new ArrayList<ServiceDeployment>();
	    	  // A single parameter is a property file path. A count of 1 therefore never reaches
	    	  // the inline parser below.
	    	  if(params.length==1){		    		  
		    	  ParsePropertyFile pp=new  ParsePropertyFile(params[0]);
		    	  servicesToBeUndeployed=pp.getServices();
		      }
		    else{		    	
		      // Inline counts must be a multiple of three (no GHN) or a multiple of three plus one
		      // (a trailing GHN id). For example, 6 and 7 pass, while 5 fails because 5 % 3 is 2.
		      if (params.length==0 || (params.length%3!=0 && params.length%3!=1))
			   {
			      rm.logger.error("Please check the syntaxt. Incorrect number of parameters");
			      printUsage();
			      
			   }
		      String ghnId=null;
		      int limit=params.length;
		      // For example, seven params give ghnId = params[6] and limit 6, so the loop builds
		      // two services that both carry that GHN. With six params, limit stays 6 and no GHN
		      // is set on any entry.
		      if(params.length%3==1){
		    	  ghnId=params[(params.length-1)];
		    	  limit=params.length-1;
		      }
		      for (int i=0;i<limit;i+=3){
		    	 ServiceDeployment temp=new ServiceDeployment();
		    	 temp.setServiceName(params[i]);
		    	 temp.setServiceClass(params[i+1]);
		    	 temp.setVersion(params[i+2]);
		    	 // if one ghn is specified
		    	 if(params.length%3==1){
		    		 temp.setGHN(ghnId);
		    	 }
		    	 servicesToBeUndeployed.add(temp);
		      }
		     }
	      	
			 // undeploy the services		  
			  String undeploymentID=rm.undeploySAs(servicesToBeUndeployed,scope);
	
			   //check if the undeployment started	      
				  if(undeploymentID==null){
			    		  rm.logger.error("Unable to connect to Resource Manager to perform Undeployment");
			    		  System.exit(1);
			    	  }
				  
	
				  long startTime=System.currentTimeMillis();
				
			    	 boolean finishedUnDeployment=false;
			    	 while((!finishedUnDeployment) && (System.currentTimeMillis()-startTime<rm.resourceManagerDelayMs))
			    	    {
			    		   rm.getDeploymentInfo().parseXml(rm.getReport(undeploymentID,false));
			    	       finishedUnDeployment=rm.getDeploymentInfo().checkUnDeploymentInfo();
			    	       if (!finishedUnDeployment)
			    	    	   Thread.sleep(rm.resourceManagerReportDelayMs);
			    	    }
			    	  //if no final report arrived in time
			    	  if(!finishedUnDeployment){
			    		  rm.logger.error("Unable to get a Final UnDeployment Report after:"+rm.resourceManagerDelayMs/1000+ " s");
			    		  System.exit(1);
			    	  }
			      
				      	      
		}catch(Exception e)
			{
		       e.printStackTrace();
		       System.exit(1);
		}
			
			break;
		case UPGRADE_RI:
         
			 // At least one RunningInstance id is required. printUsage exits on an empty list
			 // before rm is called.
			 if (params.length==0)
			   {
			      rm.logger.error("Please check the syntaxt. Incorrect number of parameters");
			      printUsage();
			      
			   }
		      
		     try{
			 	//get the services run on the same node so to be re-deployed after the undeploy operation
	      		ArrayList<ServiceDeployment> servicesToBeRedeployed=rm.undeployRIs(params,true);
		    
		    String undeploymentID=rm.getUndeploymentID();
			   
		   				
			  //check if the undeployment started     
			  if(undeploymentID==null)
			  {
				  rm.logger.error("Unable to connect to Resource Manager to perform Undeployment");
		    	  System.exit(1);
		      }
		      	      
			  
	   	    // poll the undeployment report
	   	    
	   	   	long startTime=System.currentTimeMillis();
	   	    boolean finishedUnDeployment=false;
	   	 	// Polls the undeployment report the same way as UNDEPLOY_RI. The loop ends on
	   	 	// completion or when resourceManagerDelayMs is used up.
	   	 	while((!finishedUnDeployment) && (System.currentTimeMillis()-startTime<rm.resourceManagerDelayMs))
	   	     {
	   			rm.getDeploymentInfo().parseXml(rm.getReport(undeploymentID,false));
	   	        finishedUnDeployment=rm.getDeploymentInfo().checkUnDeploymentInfo();
	   	        if (!finishedUnDeployment)
	   	    	   	Thread.sleep(rm.resourceManagerReportDelayMs);
	   	     }
			  
			//  check if the undeployment went fine
			  if(!rm.getDeploymentInfo().isGlobaloperationStatus()){
				  rm.logger.error("The undeployment operation has failed");
		    		  System.exit(1);
		      }
			  
	   	  //if no final report arrived in time
	   	  if(!finishedUnDeployment)
	   	  {
	   		  rm.logger.error("Unable to get a Final UnDeployment Report after:"+rm.resourceManagerDelayMs/1000+ " s");
	   		  System.exit(1);
	   	  }
			 
		      //wait for 30 seconds
		     Thread.sleep(30000);
		     
		    
		   	  
		   	  
		      //trigger the deployment operation giving the recived services like input parameter  
		     
		      String deployID=rm.deployServices(servicesToBeRedeployed,scope);
		   
			   //check if the deployment started	      
				  if(deployID==null){
			    		  rm.logger.error("Unable to connect to Resource Manager to perform Deployment");
			    		  System.exit(1);
			    	  }
				  
			   	    // check the deployment information 
			   	    	     startTime=System.currentTimeMillis();
				    	 boolean finishedDeployment=false;
				    	 // Polls the new deployment until checkDeploymentInfo reports it finished
				    	 // or the delay runs out. startTime was reset just above, so this phase
				    	 // gets its own full time budget.
				    	 while((!finishedDeployment) && (System.currentTimeMillis()-startTime<rm.resourceManagerDelayMs))
				    	    {
				    		   rm.getDeploymentInfo().parseXml(rm.getReport(deployID, false));
				    	       finishedDeployment=rm.getDeploymentInfo().checkDeploymentInfo();
				    	       if (!finishedDeployment)
				    	    	   Thread.sleep(rm.resourceManagerReportDelayMs);
				    	    }
				    	  
				    	// check if the deployment went fine
						  if(!rm.getDeploymentInfo().isGlobaloperationStatus()){
							  rm.logger.error("The upgrade operation has failed");
					    		  System.exit(1);
					      }
				    	  //if no final report arrived in time
				    	  if(!finishedDeployment){
				    		  rm.logger.error("Unable to get a Final Deployment Report after:"+rm.resourceManagerDelayMs/1000+ " s");
				    		  System.exit(1);
				    	  }
		     }catch(Exception e)
				{
			       e.printStackTrace();
			       System.exit(1);
				}
		      
			break;
		
			
		case UPGRADE_SA:
         
			// parse the services to be upgraded
			ArrayList<ServiceDeployment> servicesToBeUpgraded=new ArrayList<ServiceDeployment>();
	    	 
	      
	      try {
	    	  
	    	  if(params.length==1){		    		  
		    	  ParsePropertyFile pp=new  ParsePropertyFile(params[0]);
		    	  servicesToBeUpgraded=pp.getServices();
		      }
		    else{	 
		    	
		      // Same count rules as UNDEPLOY_SA: a multiple of three, optionally plus one trailing
		      // GHN id, for example seven params giving two services on one GHN.
		      if (params.length==0 || (params.length%3!=0 && params.length%3!=1))
			   {
			      rm.logger.error("Please check the syntaxt. Incorrect number of parameters");
			      printUsage();
			      
			   }
		      String ghnId=null;
		      int limit=params.length;
		      if(params.length%3==1){
		    	  ghnId=params[(params.length-1)];
		    	  limit=params.length-1;
		      }
		      for (int i=0;i<limit;i+=3){
		    	 ServiceDeployment temp=new ServiceDeployment();
		    	 temp.setServiceName(params[i]);
		    	 temp.setServiceClass(params[i+1]);
		    	 temp.setVersion(params[i+2]);
		    	 // if one ghn is specified
		    	 if(params.length%3==1){
		    		 temp.setGHN(ghnId);
		    	 }
		    	 
		    	 servicesToBeUpgraded.add(temp);
		      }
		     }
	      
         // undeploy the SA from the SA list	   
			  String undeploymentID=rm.undeploySAs(servicesToBeUpgraded,scope);
			  
			   //check if the undeployment started	      
				  if(undeploymentID==null){
			    		  rm.logger.error("Unable to connect to Resource Manager to perform Undeployment");
			    		  System.exit(1);
			    	  } 
	      
		    	    // poll the undeployment report
		    	    
		    	   	long startTime=System.currentTimeMillis();
		    	    boolean finishedUnDeployment=false;
		    	 	// Ends on a finished undeployment report or when resourceManagerDelayMs has
		    	 	// passed. Only the finished flag is tested afterwards.
		    	 	while((!finishedUnDeployment) && (System.currentTimeMillis()-startTime<rm.resourceManagerDelayMs))
		    	     {
		    			rm.getDeploymentInfo().parseXml(rm.getReport(undeploymentID,false));
		    	        finishedUnDeployment=rm.getDeploymentInfo().checkUnDeploymentInfo();
		    	        if (!finishedUnDeployment)
		    	    	   	Thread.sleep(rm.resourceManagerReportDelayMs);
		    	     }
		    	  //if no final report arrived in time
		    	  if(!finishedUnDeployment)
		    	  {
		    		  rm.logger.error("Unable to get a Final UnDeployment Report after:"+rm.resourceManagerDelayMs/1000+ " s");
		    		  System.exit(1);
		    	  }
	    	   //Wait for 30 seconds
	    	   Thread.sleep(30000);
	    	   // The redeploy starts 30 seconds after the undeployment report finishes, or exits on
	    	   // timeout. The global status is not read between the two steps.
	    	   String deplID=rm.deployServices(servicesToBeUpgraded,scope);
			   
			   //check if the deployment started	      
				  if(deplID==null){
			    		  rm.logger.error("Unable to connect to Resource Manager to perform Deployment");
			    		  System.exit(1);
			    	  }
				  
			   	    // check the deployment information 
			   	    	     startTime=System.currentTimeMillis();
				    	 boolean finishedDeployment=false;
				    	 // Second polling phase, timed from its own startTime, for the
				    	 // redeployment started just above.
				    	 while((!finishedDeployment) && (System.currentTimeMillis()-startTime<rm.resourceManagerDelayMs))
				    	    {
				    		   rm.getDeploymentInfo().parseXml(rm.getReport(deplID, false));
				    	       finishedDeployment=rm.getDeploymentInfo().checkDeploymentInfo();
				    	       if (!finishedDeployment)
				    	    	   Thread.sleep(rm.resourceManagerReportDelayMs);
				    	    }
				    	  //if no final report arrived in time
				    	  if(!finishedDeployment){
				    		  rm.logger.error("Unable to get a Final Deployment Report after:"+rm.resourceManagerDelayMs/1000+ " s");
				    		  System.exit(1);
				    	  }
			  
				    	  			      
				}catch(Exception e)
					{
				       e.printStackTrace();
				       System.exit(1);
					}
			
			break;
			
		case ADD_SCOPE:
			
			//get the resourceType and the list of resourceids			  
				try{	
			      // Needs a resource type plus at least one resource id. The usage text lists the
			      // accepted types, but no check is made on the type here.
			      if (params.length<2)
					   {
					      rm.logger.error("Please check the syntaxt. Incorrect number of parameters");
					      printUsage();
					      
					   }
			      
			      // Ids are copied from args starting at index 4, which is params[1] onward, and
			      // args[3] is the resource type. For example, ADD_SCOPE myscope false GHN id1 id2
			      // has six args, giving the type GHN and the two ids id1 and id2.
			      String[] IdToBeAdded=new String[args.length-4];
			      for(int i=0;i<IdToBeAdded.length;i++)
				    	  IdToBeAdded[i]=args[i+4];
                 
				    String operationID=rm.addScope(IdToBeAdded, args[3], scope);
				    //check if the operation started	      
					  if(operationID==null){
				    		  rm.logger.error("Unable to connect to Resource Manager to perform the operation");
				    		  System.exit(1);
				   }
				    
					     //wait for the report
					     long startTime=System.currentTimeMillis();
					    	 boolean finishedOperation=false;
					    	 while((!finishedOperation) && (System.currentTimeMillis()-startTime<rm.resourceManagerDelayMs))
					    	    {
					    		   rm.getDeploymentInfo().parseXml(rm.getReport(operationID, false));
					    	       // Scope operations are judged complete by checkOperationInfo
					    	       // rather than by the deployment or undeployment checks.
					    	       finishedOperation=rm.getDeploymentInfo().checkOperationInfo();
					    	       if (!finishedOperation)
					    	    	   Thread.sleep(rm.resourceManagerReportDelayMs);
					    	    }
					    	  //if no final report arrived in time
					    	  if(!finishedOperation){
					    		  rm.logger.error("Unable to get a Final Operation Report after:"+rm.resourceManagerDelayMs/1000+ " s");
					    		  System.exit(1);
					    	  }
				} catch (Exception e) {
					
					e.printStackTrace();
					System.exit(1);
					
				} 

			 
			 break;
		case REMOVE_SCOPE:
			
			//get the resourceType and the list of resourceids
			  
			try{	
		      // Same rule as ADD_SCOPE: a resource type followed by at least one id.
		      if (params.length<2)
				   {
				      rm.logger.error("Please check the syntaxt. Incorrect number of parameters");
				      printUsage();
				      
				   }
		      
		      // Ids start at args[4] and the type is args[3], mirroring ADD_SCOPE but passed to
		      // removeScope.
		      String[] IdToBeRemoved=new String[args.length-4];
		      for(int i=0;i<IdToBeRemoved.length;i++)
			    	  IdToBeRemoved[i]=args[i+4];
             
			    String operationID=rm.removeScope(IdToBeRemoved, args[3], scope);
				   
			    //check if the operation started	      
				  if(operationID==null){
			    		  rm.logger.error("Unable to connect to Resource Manager to perform the operation");
			    		  System.exit(1);
			    	  }
				  
			     //wait for the report
			     long startTime=System.currentTimeMillis();
			     boolean finishedOperation=false;
			     // Polls the removal report until checkOperationInfo reports completion or
			     // resourceManagerDelayMs elapses. A timeout exits with status 1 just below.
			     while((!finishedOperation) && (System.currentTimeMillis()-startTime<rm.resourceManagerDelayMs))
			     {
			    	 rm.getDeploymentInfo().parseXml(rm.getReport(operationID, false));
			       	finishedOperation=rm.getDeploymentInfo().checkOperationInfo();
			       	if (!finishedOperation)
			       		Thread.sleep(rm.resourceManagerReportDelayMs);
			     }
			    	//if no final report arrived in time
			    if(!finishedOperation){
				    rm.logger.error("Unable to get a Final Operation Report after:"+rm.resourceManagerDelayMs/1000+ " s");
				    System.exit(1);
			    }
			} catch (Exception e) {
				
				e.printStackTrace();
				System.exit(1);
				
			}  
			break;	 
		case REPORT:  
    		  
			try{	
			      // The report id is mandatory. An empty parameter list ends in printUsage before
			      // rm is used.
			      if (params.length<1)
					   {
					      rm.logger.error("Please check the syntaxt. Incorrect number of parameters");
					      printUsage();
					      
					   }
			      // Only params[0] is used and extra parameters are ignored. The true flag asks
			      // getReport to log the report at info level; it is fetched once, with no polling.
			      rm.getReport(params[0], true);
			}catch(Exception e){
				e.printStackTrace();
				System.exit(1);
			}
			break;
			

	   }
	
	 // Reached only when the chosen action finished without any earlier exit, so status 0 tells
	 // the caller that the operation completed.
	 System.exit(0);
		
	}

}
