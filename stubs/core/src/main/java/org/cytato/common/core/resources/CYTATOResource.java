/* Stand-in for the container framework's resource (not served): a resource profile held as the DOM of
 * its XML, in the format described in ISClient: <Resource><ID/><Type/><Scopes><Scope/>...</Scopes>
 * <Profile>...</Profile></Resource>. load reads it, toXML writes it back. */
package org.cytato.common.core.resources;

import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.cytato.common.core.scope.CYTATOScope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public abstract class CYTATOResource {

	protected Element resource;

	/** A new empty resource of the given type (the Type element's text). */
	protected CYTATOResource(String type) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			resource = doc.createElement("Resource");
			doc.appendChild(resource);
			for (String n : new String[] { "ID", "Type", "Scopes", "Profile" })
				resource.appendChild(doc.createElement(n));
			child(resource, "Type").setTextContent(type);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Reads a profile: a Resource element, or (for a bare profile) a Profile element taken as the Profile part. */
	public void load(Reader reader) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setExpandEntityReferences(false);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Element root = f.newDocumentBuilder().parse(new InputSource(reader)).getDocumentElement();
		strip(root);
		if (localName(root).equals("Resource")) setResourceElement(root);
		else {
			Element profile = child(resource, "Profile");
			Node copy = resource.getOwnerDocument().importNode(root, true);
			for (Node n = copy.getFirstChild(); n != null; n = copy.getFirstChild()) profile.appendChild(n);
		}
	}

	/** The Resource element of this profile (as the information-system client reads it). */
	public Element getResourceElement() { return resource; }

	public void setResourceElement(Element resource) { this.resource = resource; }

	public String getID() { return text(resource, "ID"); }

	public void setID(String id) { child(resource, "ID").setTextContent(id); }

	public String getType() { return text(resource, "Type"); }

	/** The scope expressions of the Scope elements. */
	public List<String> getScopes() {
		List<String> l = new ArrayList<String>();
		for (Element e : children(child(resource, "Scopes"), "Scope")) l.add(e.getTextContent().trim());
		return l;
	}

	public void addScope(CYTATOScope... scopes) {
		Element s = child(resource, "Scopes");
		for (CYTATOScope sc : scopes)
			if (!getScopes().contains(sc.toString())) {
				Element e = resource.getOwnerDocument().createElement("Scope");
				e.setTextContent(sc.toString());
				s.appendChild(e);
			}
	}

	/** The profile as XML text. */
	public String toXML() {
		try {
			StringWriter w = new StringWriter();
			javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(resource), new StreamResult(w));
			return w.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() { return getType() + " " + getID(); }

	// ---- helpers over the Profile part ----

	protected Element getProfile() { return child(resource, "Profile"); }

	/** Text of the Profile child with that name, or null. */
	protected String get(String name) { return text(getProfile(), name); }

	/** Sets the text of the Profile child with that name, creating it if missing. */
	protected void set(String name, String value) { child(getProfile(), name).setTextContent(value); }

	/** Drops the whitespace-only text between elements, so that toXML indents afresh. */
	private static void strip(Node n) {
		for (Node c = n.getFirstChild(); c != null;) {
			Node next = c.getNextSibling();
			if (c.getNodeType() == Node.TEXT_NODE && c.getTextContent().trim().isEmpty() && !children((Element) n, null).isEmpty())
				n.removeChild(c);
			else if (c instanceof Element) strip(c);
			c = next;
		}
	}

	protected static String localName(Node n) {
		String s = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
		return s.substring(s.indexOf(':') + 1);
	}

	/** Element children of parent with that local name (all when name is null). */
	protected static List<Element> children(Element parent, String name) {
		List<Element> l = new ArrayList<Element>();
		if (parent == null) return l;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (name == null || localName(n).equals(name))) l.add((Element) n);
		return l;
	}

	/** First child with that name, created when missing. */
	protected static Element child(Element parent, String name) {
		List<Element> l = children(parent, name);
		if (!l.isEmpty()) return l.get(0);
		Element e = parent.getOwnerDocument().createElement(name);
		parent.appendChild(e);
		return e;
	}

	protected static String text(Element parent, String name) {
		List<Element> l = children(parent, name);
		return l.isEmpty() ? null : l.get(0).getTextContent().trim();
	}
}
