/* Stand-in for the IS-Registry's service locator and the IS-Registry service itself (not served):
 * the port it gives acts, in this JVM, on the information-system folder named by the system
 * property cytato.is.dir (ISClient.getISDir()): create writes <ID>.xml, update rewrites it, remove
 * deletes it; each fails when the profile is missing or (create) already there, or when the file
 * holds another type. The endpoint must be on localhost / 127.0.0.1 and its path must name the
 * registry factory port type. */
package org.cytato.informationsystem.registry.stubs.service;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.nio.file.Files;
import java.rmi.RemoteException;

import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.resources.CYTATOResource;
import org.cytato.informationsystem.registry.stubs.RegistryFactoryPortType;

public class RegistryFactoryServiceLocator {

	public RegistryFactoryPortType getRegistryFactoryPortTypePort(URL address) throws RemoteException {
		String host = address.getHost();
		if (!host.equals("localhost") && !host.equals("127.0.0.1"))
			throw new RemoteException("no IS-Registry reachable at " + address);
		if (!address.getPath().endsWith("/RegistryFactory"))
			throw new RemoteException("no registry factory port at " + address);
		return new RegistryFactoryPortType() {

			public String create(String profile, String type) throws RemoteException {
				CYTATOResource r = parse(profile, type);
				File f = file(r.getID());
				if (f.exists()) throw new RemoteException("a resource with ID " + r.getID() + " is already registered");
				write(f, r);
				return r.getID();
			}

			public void update(String uniqueID, String profile, String type) throws RemoteException {
				CYTATOResource r = parse(profile, type);
				if (!uniqueID.equals(r.getID())) throw new RemoteException("the profile is not of resource " + uniqueID);
				File f = file(uniqueID);
				check(f, type);
				write(f, r);
			}

			public void remove(String uniqueID, String type) throws RemoteException {
				File f = file(uniqueID);
				check(f, type);
				if (!f.delete()) throw new RemoteException("cannot remove resource " + uniqueID);
			}
		};
	}

	private static CYTATOResource parse(String profile, String type) throws RemoteException {
		CYTATOResource r = new CYTATOResource(type) {};
		try {
			r.load(new StringReader(profile));
		} catch (Exception e) {
			throw new RemoteException("invalid profile: " + e.getMessage(), e);
		}
		if (!type.equals(r.getType())) throw new RemoteException("the profile is not of type " + type);
		return r;
	}

	private static File file(String id) throws RemoteException {
		if (id == null || !id.matches("[A-Za-z0-9._-]+")) throw new RemoteException("invalid resource ID " + id);
		try {
			return new File(ISClient.getISDir(), id + ".xml");
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/** Fails unless the file holds a registered resource of that type. */
	private static void check(File f, String type) throws RemoteException {
		if (!f.exists()) throw new RemoteException("no resource registered as " + f.getName());
		CYTATOResource r = new CYTATOResource(type) {};
		try (Reader reader = new FileReader(f)) {
			r.load(reader);
		} catch (Exception e) {
			throw new RemoteException("unreadable profile " + f.getName(), e);
		}
		if (!type.equals(r.getType())) throw new RemoteException("resource " + f.getName() + " is not of type " + type);
	}

	private static void write(File f, CYTATOResource r) throws RemoteException {
		try {
			File tmp = new File(f.getParentFile(), f.getName() + ".tmp");
			Files.writeString(tmp.toPath(), r.toXML());
			Files.move(tmp.toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.ATOMIC_MOVE);
		} catch (Exception e) {
			throw new RemoteException("cannot write " + f.getName(), e);
		}
	}
}
