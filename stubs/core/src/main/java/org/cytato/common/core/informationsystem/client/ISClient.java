/* Stand-in for the container framework's information-system client (not served).
 *
 * The information system is the folder named by the system property cytato.is.dir: one XML file
 * (*.xml) per resource profile, in this format:
 *
 *   <Resource>
 *     <ID>unique id</ID>
 *     <Type>RunningInstance | Service | GenericResource | WSResource | GHN | ...</Type>
 *     <Scopes><Scope>/cytato/devsec</Scope><Scope>/cytato/devNext</Scope></Scopes>
 *     <Profile>... type-specific elements ...</Profile>
 *   </Resource>
 *
 * Profile by type (as the resource classes read it):
 *   RunningInstance: <ServiceClass/> <ServiceName/> <GHN>id of the GHN profile</GHN>
 *                    <AccessPoint><Endpoint EntryName="port type name">http://localhost:port/...</Endpoint>...</AccessPoint>
 *   Service:         <Class/> <Name/> <Version/> <Packages> <MainPackage|Software|Plugin>
 *                    <Name/> <Version/> <Files><File>lib/x.jar</File>...</Files> (Plugin: <EntryPoint>context class</EntryPoint>)
 *                    </...> </Packages>
 *   GenericResource: <Name/> <SecondaryType/> <Description/> <Body/>
 *   WSResource:      <ServiceClass/> <ServiceName/> <Name/> <Endpoint/>   (read as RPDocument)
 *   GHN:             <Name>host:port</Name> <Site/>   (no class here: read by path)
 *
 * A query (getQuery(class), addAtomicConditions, execute(query, scope)) keeps the profiles whose Type is
 * the query's resource type, that are in the scope, and whose every condition holds. A profile is in the
 * scope when one of its Scope elements equals the scope expression exactly (no enclosing/enclosed
 * matching). A condition's path is relative to the Resource element: "/X" a child X, "//X" any
 * descendant X, steps joined by "/" or "//", "*" any element, a last step "@a" an attribute; a prefix
 * such as "gc:" is ignored (names match by local name). It holds when the trimmed text of one of the
 * nodes found equals the value. Results come in file-name order; unreadable files are skipped.
 */
package org.cytato.common.core.informationsystem.client;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cytato.common.core.informationsystem.ISException;
import org.cytato.common.core.resources.CYTATOResource;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.utils.logging.CYTATOLog;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ISClient {

	public static class ISMalformedQueryException extends ISException {
		private static final long serialVersionUID = 1L;
		public ISMalformedQueryException(String msg) { super(msg); }
	}

	public static class ISUnsupportedQueryException extends ISException {
		private static final long serialVersionUID = 1L;
		public ISUnsupportedQueryException(String msg, Throwable cause) { super(msg, cause); }
	}

	public static final String IS_DIR_PROPERTY = "cytato.is.dir";

	private static final CYTATOLog logger = new CYTATOLog(ISClient.class);

	/** The information-system folder (system property cytato.is.dir). */
	public static File getISDir() throws ISException {
		String d = System.getProperty(IS_DIR_PROPERTY);
		if (d == null || !new File(d).isDirectory())
			throw new ISException("the information-system folder (system property " + IS_DIR_PROPERTY + ") is not set or missing: " + d);
		return new File(d);
	}

	public <Q extends ISQuery<?>> Q getQuery(Class<Q> c) throws ISUnsupportedQueryException {
		try {
			return c.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new ISUnsupportedQueryException("unsupported query " + c.getName(), e);
		}
	}

	public <R extends CYTATOResource> List<R> execute(ISQuery<R> query, CYTATOScope scope)
			throws ISMalformedQueryException, ISUnsupportedQueryException, ISException {
		for (AtomicCondition c : query.getAtomicConditions())
			if (c.getPath() == null || c.getPath().isEmpty() || c.getValue() == null)
				throw new ISMalformedQueryException("malformed condition " + c);
		File[] files = getISDir().listFiles((dir, name) -> name.endsWith(".xml"));
		Arrays.sort(files);
		List<R> results = new ArrayList<R>();
		for (File f : files) {
			R r = query.newResult();
			try (Reader reader = new FileReader(f)) {
				r.load(reader);
			} catch (Exception e) {
				logger.warn("skipping unreadable profile " + f + ": " + e);
				continue;
			}
			if (!query.getResourceType().equals(r.getType()) || !r.getScopes().contains(scope.toString()))
				continue;
			boolean ok = true;
			for (AtomicCondition c : query.getAtomicConditions())
				ok = ok && holds(r.getResourceElement(), c);
			if (ok) results.add(r);
		}
		return results;
	}

	private static boolean holds(Element resource, AtomicCondition c) throws ISMalformedQueryException {
		for (Node n : select(resource, c.getPath()))
			if (n.getTextContent().trim().equals(c.getValue())) return true;
		return false;
	}

	/** The nodes the path selects from the Resource element (see the header comment). */
	private static List<Node> select(Element resource, String path) throws ISMalformedQueryException {
		List<Node> current = new ArrayList<Node>();
		current.add(resource);
		int i = 0;
		while (i < path.length()) {
			boolean descendant = path.startsWith("//", i);
			if (descendant) i += 2;
			else if (path.charAt(i) == '/') i++;
			int j = path.indexOf('/', i);
			if (j < 0) j = path.length();
			String step = path.substring(i, j);
			i = j;
			if (step.isEmpty()) throw new ISMalformedQueryException("malformed path " + path);
			String name = step.substring(step.indexOf(':') + 1);
			List<Node> next = new ArrayList<Node>();
			for (Node n : current) {
				if (step.startsWith("@")) {
					if (n instanceof Element && ((Element) n).hasAttribute(name.substring(1)))
						next.add(((Element) n).getAttributeNode(name.substring(1)));
				} else collect(n, name, descendant, next);
			}
			current = next;
		}
		return current;
	}

	private static void collect(Node n, String name, boolean descendant, List<Node> out) {
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (!(c instanceof Element)) continue;
			String ln = c.getLocalName() != null ? c.getLocalName() : c.getNodeName();
			ln = ln.substring(ln.indexOf(':') + 1);
			if (name.equals("*") || ln.equals(name)) out.add(c);
			if (descendant) collect(c, name, true, out);
		}
	}
}
