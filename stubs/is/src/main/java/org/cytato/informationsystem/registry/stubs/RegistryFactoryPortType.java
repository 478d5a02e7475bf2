/* Stand-in for the IS-Registry's factory port type (not served): creates, updates and removes
 * resource profiles in the information system. */
package org.cytato.informationsystem.registry.stubs;

import java.rmi.RemoteException;

public interface RegistryFactoryPortType {

	/** Registers the profile (a Resource of that type); answers its ID. */
	String create(String profile, String type) throws RemoteException;

	void update(String uniqueID, String profile, String type) throws RemoteException;

	void remove(String uniqueID, String type) throws RemoteException;
}
