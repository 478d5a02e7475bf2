/*
 * Loads a Java properties file naming services to add, remove or upgrade, and turns it into
 * ServiceDeployment entries. The constructor reads the file, then getServices builds the list from
 * a count key and numbered service keys.
 */
package org.cytato.tools.resourcemanager.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * This class parse the properties file given in input to the ResourceManager and
 * get the service list to be added, removed or upgraded.
 */

public class ParsePropertyFile {


	private ArrayList<ServiceDeployment> services = new ArrayList<ServiceDeployment>();	
	Properties  resources = new Properties();	
	

	public ParsePropertyFile(String filename) throws IOException {

		// Read errors are printed and rethrown, so a failed load produces no object.
		try (FileInputStream in = new FileInputStream(filename)) {
			resources.load(in);					
		} 
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	public ArrayList<ServiceDeployment> getServices() throws Exception {
		
		Integer numberOfServices = null;
		
		// The count key is checked in the order Add, Remove, Upgrade, and only the first one
		// present is used. A non-numeric value makes the Integer constructor throw
		// NumberFormatException.
		if (resources.getProperty("numOfServicesToAdd") != null)
         numberOfServices = new Integer(resources.getProperty("numOfServicesToAdd"));
		
		else if (resources.getProperty("numOfServicesToRemove") != null)
         numberOfServices = new Integer(resources.getProperty("numOfServicesToRemove"));
	
		else if (resources.getProperty("numOfServicesToUpgrade") != null)
		 numberOfServices = new Integer(resources.getProperty("numOfServicesToUpgrade"));
		
		else
			throw new Exception("numOfServicesToAdd/Remove/upgrade missing on properties file");
			
		
		// Indices run from 1 to the count, e.g. numOfServicesToAdd=2 reads service.1.* and
		// service.2.*. Entries are appended to the field list, so each call adds to what earlier
		// calls built.
		for(int i=1; i<numberOfServices+1; i++){
			
			ServiceDeployment service = new ServiceDeployment();
			service.setServiceClass(resources.getProperty("service."+i+".class"));
			service.setServiceName(resources.getProperty("service."+i+".name"));		
			service.setVersion(resources.getProperty("service."+i+".version"));
			
			if ( resources.getProperty("service."+i+".GHN") != null)
				service.setGHN(resources.getProperty("service."+i+".GHN"));			
			
			services.add(service);
		}
		
		return services;
	}


}
