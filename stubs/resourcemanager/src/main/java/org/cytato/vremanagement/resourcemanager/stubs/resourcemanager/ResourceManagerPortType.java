/* Stand-in for the resource manager's port type (not served): each request answers the id of the report
 * that tells how it went. */
package org.cytato.vremanagement.resourcemanager.stubs.resourcemanager;

import java.rmi.RemoteException;

public interface ResourceManagerPortType {

	String addResources(AddResourcesParameters request) throws RemoteException;

	String removeResources(RemoveResourcesParameters request) throws RemoteException;

	String getReport(String reportID) throws RemoteException;
}
