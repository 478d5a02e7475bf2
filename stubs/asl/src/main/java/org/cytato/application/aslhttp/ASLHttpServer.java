/* Stand-in for the application support layer's HTTP API (a server, not served): a small HTTP server on
 * 127.0.0.1 (port and context path as arguments, e.g. 8181 /applicationSupportLayerHttp/) that answers
 * GET <path><Request>?name=value&... (a name given twice counts with its last value) from the
 * information-system folder (system property cytato.is.dir, see ISClient). A collection there is a
 * GenericResource with SecondaryType Collection whose Body holds
 *   <Schema><Name>dc</Name><Language>en</Language><SearchField>Title</SearchField>...<SortField>Title</SortField>...</Schema>...
 *   <BrowseField>title</BrowseField>...
 * and a metadata collection a GenericResource with SecondaryType MetadataCollection whose Body holds
 *   <RelatedCollectionID/> <SchemaName/> <SchemaLanguage/> <Records><Record><title>...</title>...</Record>...</Records>
 * (a record's fields are its child elements; a field name matches regardless of case). Requests:
 *   ShowVREs                                       <VREs><VO>scope</VO><VRE>scope</VRE>...: the scopes holding collections
 *   ShowCollections?scope                          <Collections><Collection><name/><colId/></Collection>...
 *   CollectionInfos?scope&selectedCollections      <CollectionInfos><schema><name/><language/></schema>...<browseField/>...
 *   CollectionInfos?...&schema&language            <CollectionInfos><searchField/>...<sortField/>...
 *   MetadataViewer?scope&MetadataView=id           the first record of that metadata collection
 *   SearchResults?scope&searchType=quick|simple|browse|combined[&selectedCollections|selectedCollection][&schema&language]
 *                 &searchTerms=term (quick, simple: a field contains it; browse: the field name) | &criteria=Field-term
 *                                                  <SearchResults><RSRecord collection="id">record</RSRecord>...: one per matching record */
package org.cytato.application.aslhttp;

import java.io.File;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.resources.CYTATOGenericResource;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ASLHttpServer {

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: ASLHttpServer <port> <path>   (e.g. 8181 /applicationSupportLayerHttp/)");
			System.exit(1);
		}
		HttpServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("HTTP API stand-in at http://127.0.0.1:" + server.getAddress().getPort() + args[1]);
	}

	/** Starts the server on 127.0.0.1 (port 0: a free port) and returns it. */
	public static HttpServer start(int port, String path) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final String base = path.endsWith("/") ? path : path + "/";
		server.createContext(base, exchange -> handle(exchange, exchange.getRequestURI().getPath().substring(base.length())));
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange, String request) {
		int status = 200;
		String body;
		try {
			Map<String, String> p = parameters(exchange.getRequestURI().getRawQuery());
			System.out.println(request + " " + p);
			if (request.equals("ShowVREs")) body = showVREs();
			else if (request.equals("ShowCollections")) body = showCollections(p);
			else if (request.equals("CollectionInfos")) body = collectionInfos(p);
			else if (request.equals("MetadataViewer")) body = metadataViewer(p);
			else if (request.equals("SearchResults")) body = searchResults(p);
			else throw new IllegalArgumentException("unknown request " + request);
		} catch (IllegalArgumentException e) {
			status = 404;
			body = e.getMessage();
		} catch (Exception e) {
			status = 500;
			body = e.toString();
		}
		try {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", status == 200 ? "text/xml; charset=UTF-8" : "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	private static Map<String, String> parameters(String query) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		if (query == null) return p;
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) p.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		return p;
	}

	private static String showVREs() throws Exception {
		Set<String> scopes = new LinkedHashSet<String>();
		for (CYTATOGenericResource c : resources("Collection", null)) scopes.addAll(c.getScopes());
		StringBuilder b = new StringBuilder("<VREs>");
		for (String s : scopes) {
			int depth = s.split("/").length - 1;
			if (depth == 3) b.append("<VRE>").append(escape(s)).append("</VRE>");
			else if (depth == 2) b.append("<VO>").append(escape(s)).append("</VO>");
		}
		return b.append("</VREs>").toString();
	}

	private static String showCollections(Map<String, String> p) throws Exception {
		StringBuilder b = new StringBuilder("<Collections>");
		for (CYTATOGenericResource c : resources("Collection", required(p, "scope")))
			b.append("<Collection><name>").append(escape(c.getName())).append("</name><colId>").append(escape(c.getID())).append("</colId></Collection>");
		return b.append("</Collections>").toString();
	}

	private static String collectionInfos(Map<String, String> p) throws Exception {
		String id = required(p, "selectedCollections");
		CYTATOGenericResource collection = null;
		for (CYTATOGenericResource c : resources("Collection", required(p, "scope")))
			if (c.getID().equals(id)) collection = c;
		if (collection == null) throw new IllegalArgumentException("no collection " + id + " in scope " + p.get("scope"));
		StringBuilder b = new StringBuilder("<CollectionInfos>");
		for (Element schema : children(body(collection), "Schema")) {
			String name = text(schema, "Name"), language = text(schema, "Language");
			if (p.get("schema") == null)
				b.append("<schema><name>").append(escape(name)).append("</name><language>").append(escape(language)).append("</language></schema>");
			else if (name.equals(p.get("schema")) && language.equals(p.get("language"))) {
				for (Element f : children(schema, "SearchField")) b.append("<searchField>").append(escape(f.getTextContent().trim())).append("</searchField>");
				for (Element f : children(schema, "SortField")) b.append("<sortField>").append(escape(f.getTextContent().trim())).append("</sortField>");
			}
		}
		if (p.get("schema") == null)
			for (Element f : children(body(collection), "BrowseField")) b.append("<browseField>").append(escape(f.getTextContent().trim())).append("</browseField>");
		return b.append("</CollectionInfos>").toString();
	}

	private static String metadataViewer(Map<String, String> p) throws Exception {
		String id = required(p, "MetadataView");
		for (CYTATOGenericResource m : resources("MetadataCollection", required(p, "scope")))
			if (m.getID().equals(id)) {
				List<Element> records = records(m);
				return records.isEmpty() ? "" : xml(records.get(0));
			}
		throw new IllegalArgumentException("no metadata collection " + id + " in scope " + p.get("scope"));
	}

	private static String searchResults(Map<String, String> p) throws Exception {
		String type = required(p, "searchType");
		String selected = p.get("selectedCollections") != null ? p.get("selectedCollections") : p.get("selectedCollection");
		List<String> collections = selected == null ? null : Arrays.asList(selected.split(","));
		String field = null, term;
		if (type.equals("quick") || type.equals("simple")) term = required(p, "searchTerms");
		else if (type.equals("browse")) {
			field = required(p, "searchTerms");
			term = "";
		} else if (type.equals("combined")) {
			String criteria = required(p, "criteria");
			int i = criteria.indexOf('-');
			if (i < 0) throw new IllegalArgumentException("criteria is not Field-term: " + criteria);
			field = criteria.substring(0, i);
			term = criteria.substring(i + 1);
		} else throw new IllegalArgumentException("unknown searchType " + type);
		StringBuilder b = new StringBuilder("<SearchResults>");
		for (CYTATOGenericResource m : resources("MetadataCollection", required(p, "scope"))) {
			Element body = body(m);
			String collection = text(body, "RelatedCollectionID");
			if (collections != null && !collections.contains(collection)) continue;
			if (p.get("schema") != null && !(p.get("schema").equals(text(body, "SchemaName")) && p.get("language").equals(text(body, "SchemaLanguage")))) continue;
			for (Element record : records(m))
				if (matches(record, field, term.toLowerCase()))
					b.append("<RSRecord collection=\"").append(escape(collection)).append("\">").append(xml(record)).append("</RSRecord>");
		}
		return b.append("</SearchResults>").toString();
	}

	/** Whether a field of the record (any field when field is null) holds a text containing term. */
	private static boolean matches(Element record, String field, String term) {
		for (Element f : children(record, null)) {
			String value = f.getTextContent().trim();
			if ((field == null || f.getLocalName().equalsIgnoreCase(field))
					&& !value.isEmpty() && value.toLowerCase().contains(term)) return true;
		}
		return false;
	}

	/** The generic resources of that secondary type in the folder, in that scope (any scope when null). */
	private static List<CYTATOGenericResource> resources(String secondaryType, String scope) throws Exception {
		List<CYTATOGenericResource> l = new ArrayList<CYTATOGenericResource>();
		File[] files = ISClient.getISDir().listFiles((dir, name) -> name.endsWith(".xml"));
		Arrays.sort(files);
		for (File f : files) {
			CYTATOGenericResource r = new CYTATOGenericResource();
			try (Reader reader = new FileReader(f, StandardCharsets.UTF_8)) {
				r.load(reader);
			} catch (Exception e) {
				continue;
			}
			if (CYTATOGenericResource.TYPE.equals(r.getType()) && secondaryType.equals(r.getSecondaryType())
					&& (scope == null || r.getScopes().contains(scope))) l.add(r);
		}
		return l;
	}

	private static String required(Map<String, String> p, String name) {
		if (p.get(name) == null) throw new IllegalArgumentException("missing parameter " + name);
		return p.get(name);
	}

	private static Element body(CYTATOGenericResource r) {
		List<Element> profile = children(r.getResourceElement(), "Profile");
		List<Element> body = profile.isEmpty() ? profile : children(profile.get(0), "Body");
		if (body.isEmpty()) throw new IllegalStateException("resource " + r.getID() + " has no Body");
		return body.get(0);
	}

	private static List<Element> records(CYTATOGenericResource m) {
		List<Element> records = children(body(m), "Records");
		return records.isEmpty() ? records : children(records.get(0), "Record");
	}

	private static String text(Element parent, String name) {
		List<Element> l = children(parent, name);
		return l.isEmpty() ? "" : l.get(0).getTextContent().trim();
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> l = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (name == null || name.equals(n.getLocalName())))
				l.add((Element) n);
		return l;
	}

	private static String xml(Element e) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(e), new StreamResult(w));
		return w.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
