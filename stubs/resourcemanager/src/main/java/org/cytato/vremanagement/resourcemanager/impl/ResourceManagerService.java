/* Stand-in for the resource manager service (a server that commands other machines; not rebuilt): runs
 * in this JVM over the information-system folder (system property cytato.is.dir, format in core's
 * ISClient). Each add/remove request is carried out at once and answered with a new report id; the
 * report is kept as rm-reports/<id>.xml in that folder, so it outlives the process.
 * Deploying a known service (Class, Name and, when given, Version of a Service profile in the target
 * scope) on a GHN of the target scope writes a RunningInstance profile and reports the service's
 * packages by kind: MainPackage RUNNING, Software ACTIVATED, Plugin REGISTERED. Undeploying removes
 * the target scope from the running instances (their profile is deleted when no scope is left) and
 * reports their packages UNDEPLOYED. Adding/removing a resource to/from a scope edits its Scopes (a
 * RunningInstance removed from a scope is undeployed from it). An unknown service, GHN or resource is
 * reported FAILED. The global Status is CLOSED, since the work is done when the id is answered. */
package org.cytato.vremanagement.resourcemanager.impl;

import java.io.File;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.AddResourcesParameters;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.RemoveResourcesParameters;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.ResourceItem;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.ResourceList;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.ResourceManagerPortType;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.ServiceItem;
import org.cytato.vremanagement.resourcemanager.stubs.resourcemanager.ServiceList;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ResourceManagerService implements ResourceManagerPortType {

	private final File isDir;

	private final File reportDir;

	private final XPath xp = XPathFactory.newInstance().newXPath();

	public ResourceManagerService() throws Exception {
		isDir = ISClient.getISDir();
		reportDir = new File(isDir, "rm-reports");
	}

	public synchronized String addResources(AddResourcesParameters request) throws RemoteException {
		try {
			Report r = new Report();
			String scope = request.getTargetScope();
			for (ServiceItem s : services(request.getServices())) deploy(s, scope, r);
			for (ResourceItem ri : resources(request.getResources())) {
				Profile p = find(ri.getType(), ri.getID());
				if (p == null) r.resource(ri.getID(), ri.getType(), ri.getType() + " " + ri.getID() + " not found");
				else {
					if (!p.scopes().contains(scope)) {
						Element e = p.doc.createElement("Scope");
						e.setTextContent(scope);
						p.child("Scopes").appendChild(e);
						p.save();
					}
					r.resource(ri.getID(), ri.getType(), null);
				}
			}
			return r.save();
		} catch (Exception e) {
			throw new RemoteException("addResources failed", e);
		}
	}

	public synchronized String removeResources(RemoveResourcesParameters request) throws RemoteException {
		try {
			Report r = new Report();
			String scope = request.getTargetScope();
			for (ServiceItem s : services(request.getServices())) undeploy(s, scope, r);
			for (ResourceItem ri : resources(request.getResources())) {
				Profile p = find(ri.getType(), ri.getID());
				if (p == null || !p.scopes().contains(scope))
					r.resource(ri.getID(), ri.getType(), ri.getType() + " " + ri.getID() + " not found in " + scope);
				else {
					if ("RunningInstance".equals(ri.getType())) removeInstance(p, scope, r);
					else removeScope(p, scope);
					r.resource(ri.getID(), ri.getType(), null);
				}
			}
			return r.save();
		} catch (Exception e) {
			throw new RemoteException("removeResources failed", e);
		}
	}

	public String getReport(String reportID) throws RemoteException {
		File f = new File(reportDir, reportID + ".xml");
		if (reportID.contains("/") || !f.isFile()) throw new RemoteException("no report with id " + reportID);
		try {
			return Files.readString(f.toPath());
		} catch (Exception e) {
			throw new RemoteException("cannot read report " + reportID, e);
		}
	}

	private void deploy(ServiceItem s, String scope, Report r) throws Exception {
		String id = s.getServiceClass() + "/" + s.getServiceName() + "/" + s.getServiceVersion();
		Profile service = service(s.getServiceClass(), s.getServiceName(), s.getServiceVersion(), scope);
		Profile ghn = null;
		for (Profile g : profiles("GHN"))
			if (g.scopes().contains(scope) && (s.getGHN() == null || s.getGHN().equals(g.text("ID")))) {
				ghn = g;
				break;
			}
		String error = service == null ? "service " + id + " not found in " + scope
				: ghn == null ? "GHN " + s.getGHN() + " not found in " + scope : null;
		r.resource(id, "Service", error);
		r.service(s.getServiceClass(), s.getServiceName(), service == null ? error : null);
		if (error != null) return;
		String riID = UUID.randomUUID().toString();
		String host = ghn.text("Profile/Name");
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element res = doc.createElement("Resource");
		doc.appendChild(res);
		String endpoint = s.getServiceClass().toLowerCase() + "/" + s.getServiceName();
		String[][] fields = { { "ID", riID }, { "Type", "RunningInstance" }, { "Scopes/Scope", scope },
				{ "Profile/ServiceClass", s.getServiceClass() }, { "Profile/ServiceName", s.getServiceName() },
				{ "Profile/GHN", ghn.text("ID") }, { "Profile/AccessPoint/Endpoint", "http://" + host + "/wsrf/services/" + endpoint } };
		for (String[] f : fields) {
			Element e = res;
			for (String n : f[0].split("/")) {
				Node c = e.getLastChild();
				e = c != null && c.getNodeName().equals(n) ? (Element) c : (Element) e.appendChild(doc.createElement(n));
			}
			e.setTextContent(f[1]);
		}
		((Element) doc.getElementsByTagName("Endpoint").item(0)).setAttribute("EntryName", endpoint);
		write(doc, new File(isDir, "rm-ri-" + riID + ".xml"), true);
		for (Element pkg : service.children("Profile/Packages/*")) {
			String kind = pkg.getTagName();
			r.pkg(ghn.text("ID"), host, s.getServiceClass(), s.getServiceName(), service.text(pkg, "Name"),
					kind.equals("MainPackage") ? "RUNNING" : kind.equals("Software") ? "ACTIVATED" : "REGISTERED");
		}
	}

	private void undeploy(ServiceItem s, String scope, Report r) throws Exception {
		String id = s.getServiceClass() + "/" + s.getServiceName() + "/" + s.getServiceVersion();
		String error = null;
		if (service(s.getServiceClass(), s.getServiceName(), s.getServiceVersion(), scope) == null)
			error = "service " + id + " not found in " + scope;
		List<Profile> instances = new ArrayList<Profile>();
		if (error == null) {
			for (Profile p : profiles("RunningInstance"))
				if (p.scopes().contains(scope) && s.getServiceClass().equals(p.text("Profile/ServiceClass"))
						&& s.getServiceName().equals(p.text("Profile/ServiceName"))
						&& (s.getGHN() == null || s.getGHN().equals(p.text("Profile/GHN"))))
					instances.add(p);
			if (instances.isEmpty())
				error = "no running instance of " + id + " in " + scope + (s.getGHN() == null ? "" : " on GHN " + s.getGHN());
		}
		r.resource(id, "Service", error);
		r.service(s.getServiceClass(), s.getServiceName(), null);
		for (Profile p : instances) removeInstance(p, scope, r);
	}

	/** Undeploys a running instance from the scope: reports its service's packages UNDEPLOYED on its GHN. */
	private void removeInstance(Profile p, String scope, Report r) throws Exception {
		String ghnID = p.text("Profile/GHN");
		Profile ghn = find("GHN", ghnID);
		String host = ghn == null ? "" : ghn.text("Profile/Name");
		r.ghn(ghnID, host);
		for (Profile service : profiles("Service"))
			if (service.text("Profile/Class").equals(p.text("Profile/ServiceClass"))
					&& service.text("Profile/Name").equals(p.text("Profile/ServiceName"))) {
				for (Element pkg : service.children("Profile/Packages/*"))
					r.pkg(ghnID, host, p.text("Profile/ServiceClass"), p.text("Profile/ServiceName"), service.text(pkg, "Name"), "UNDEPLOYED");
				break;
			}
		removeScope(p, scope);
	}

	/** Takes the scope off the profile; a running instance left in no scope is deleted. */
	private void removeScope(Profile p, String scope) throws Exception {
		for (Element e : p.children("Scopes/Scope"))
			if (e.getTextContent().trim().equals(scope)) e.getParentNode().removeChild(e);
		if (p.scopes().isEmpty() && "RunningInstance".equals(p.text("Type"))) Files.delete(p.file.toPath());
		else p.save();
	}

	/** The Service profile of that class and name (and version, when given) in the scope, or null. */
	private Profile service(String serviceClass, String name, String version, String scope) throws Exception {
		for (Profile p : profiles("Service"))
			if (p.scopes().contains(scope) && p.text("Profile/Class").equals(serviceClass) && p.text("Profile/Name").equals(name)
					&& (version == null || version.equals(p.text("Profile/Version"))))
				return p;
		return null;
	}

	private Profile find(String type, String id) throws Exception {
		for (Profile p : profiles(type))
			if (p.text("ID").equals(id)) return p;
		return null;
	}

	private List<Profile> profiles(String type) throws Exception {
		List<Profile> l = new ArrayList<Profile>();
		File[] files = isDir.listFiles((d, n) -> n.endsWith(".xml"));
		java.util.Arrays.sort(files);
		for (File f : files) {
			Profile p;
			try {
				p = new Profile(f, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f));
			} catch (Exception e) {
				continue;
			}
			if (type.equals(p.text("Type"))) l.add(p);
		}
		return l;
	}

	private static ServiceItem[] services(ServiceList l) {
		return l == null || l.getService() == null ? new ServiceItem[0] : l.getService();
	}

	private static ResourceItem[] resources(ResourceList l) {
		return l == null || l.getResource() == null ? new ResourceItem[0] : l.getResource();
	}

	/** Writes the document; a report is written without indentation, as the client reads every child node, and an edited profile keeps its own. */
	private static void write(Document doc, File f, boolean indent) throws Exception {
		javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
		if (indent) t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.transform(new DOMSource(doc), new StreamResult(f));
	}

	/** A resource profile file of the information-system folder. */
	private class Profile {
		final File file;
		final Document doc;

		Profile(File file, Document doc) {
			this.file = file;
			this.doc = doc;
		}

		String text(String path) throws Exception { return text(doc.getDocumentElement(), path); }

		String text(Node n, String path) throws Exception { return xp.evaluate(path, n).trim(); }

		List<Element> children(String path) throws Exception {
			List<Element> l = new ArrayList<Element>();
			org.w3c.dom.NodeList nl = (org.w3c.dom.NodeList) xp.evaluate(path, doc.getDocumentElement(), javax.xml.xpath.XPathConstants.NODESET);
			for (int i = 0; i < nl.getLength(); i++) l.add((Element) nl.item(i));
			return l;
		}

		Element child(String name) throws Exception {
			List<Element> l = children(name);
			if (!l.isEmpty()) return l.get(0);
			Element e = doc.createElement(name);
			doc.getDocumentElement().appendChild(e);
			return e;
		}

		List<String> scopes() throws Exception {
			List<String> l = new ArrayList<String>();
			for (Element e : children("Scopes/Scope")) l.add(e.getTextContent().trim());
			return l;
		}

		void save() throws Exception { write(doc, file, false); }
	}

	/** The report of one request, in the layout the client reads. */
	private class Report {
		final String id = UUID.randomUUID().toString();
		final Document doc;
		final Element resources, services, ghns;
		final Map<String, Element> packages = new HashMap<String, Element>();

		Report() throws Exception {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("ResourceReport");
			doc.appendChild(root);
			add(root, "ID", id);
			add(root, "Status", "CLOSED");
			resources = add(root, "Resources", null);
			services = add(root, "Services", null);
			ghns = add(root, "GHNs", null);
		}

		Element add(Element parent, String name, String text) {
			Element e = doc.createElement(name);
			if (text != null) e.setTextContent(text);
			parent.appendChild(e);
			return e;
		}

		void resource(String id, String type, String error) {
			Element e = add(resources, "Resource", null);
			add(e, "ID", id);
			add(e, "Type", type);
			add(e, "Status", error == null ? "SUCCESS" : "FAILED");
			if (error != null) add(e, "ErrorDescription", error);
		}

		void service(String serviceClass, String name, String error) {
			Element e = add(services, "Service", null);
			add(e, "Class", serviceClass);
			add(e, "Name", name);
			add(e, "DependenciesResolutionStatus", error == null ? "SUCCESSFUL" : "FAILED");
			if (error != null) add(e, "ErrorDescription", error);
		}

		/** The Packages element of the GHN's last report, created with the GHN. */
		Element ghn(String ghnID, String host) {
			Element p = packages.get(ghnID);
			if (p == null) {
				Element g = add(ghns, "GHN", null);
				add(g, "ID", ghnID);
				add(g, "Host", host);
				Element last = add(g, "LastReportReceived", null);
				add(last, "Status", "CLOSED");
				p = add(last, "Packages", null);
				packages.put(ghnID, p);
			}
			return p;
		}

		void pkg(String ghnID, String host, String serviceClass, String serviceName, String packageName, String status) {
			Element e = add(ghn(ghnID, host), "Package", null);
			add(e, "ServiceClass", serviceClass);
			add(e, "ServiceName", serviceName);
			add(e, "PackageName", packageName);
			add(e, "Status", status);
			add(e, "Message", packageName + " " + status.toLowerCase());
		}

		String save() throws Exception {
			reportDir.mkdirs();
			write(doc, new File(reportDir, id + ".xml"), false);
			return id;
		}
	}
}
