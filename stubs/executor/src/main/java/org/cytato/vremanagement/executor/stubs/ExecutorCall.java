/* Stand-in for the executor client and the executor service (host), which are not served.
 * launch(inputs) runs, in this JVM, the plug-in task named by the call: it looks on the class path
 * (directories and jars, following jar manifests' Class-Path) for every resource whose path ends with
 * "plugin/test/profile.xml", reads each as a Service profile (see ISClient) and takes the one whose
 * Profile/Name equals the name; that profile's Plugin package names in EntryPoint the plug-in's
 * ExecutorPluginContext class, e.g.
 *   <Resource><ID/><Type>Service</Type><Profile><Class>Samplers</Class><Name>ISTester</Name>
 *     <Version>1.0.0</Version><Packages><Plugin><Name>ISTester</Name>
 *     <EntryPoint>org.cytato.tools.sam.istester.plugin.PluginContext</EntryPoint></Plugin></Packages>
 *   </Profile></Resource>
 * The context is initialised with the profile, the task (context.getTaskClass(), a
 * CYTATOHandler<TaskRuntime>) gets a scope manager with the call's scope and a TaskRuntime holding the
 * inputs, and runs in a new thread. */
package org.cytato.vremanagement.executor.stubs;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.cytato.common.core.resources.CYTATOService;
import org.cytato.common.core.resources.service.Package;
import org.cytato.common.core.resources.service.Plugin;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.scope.CYTATOScopeManagerImpl;
import org.cytato.common.core.utils.handlers.CYTATOHandler;
import org.cytato.vremanagement.executor.plugin.ExecutorPluginContext;
import org.cytato.vremanagement.executor.state.TaskRuntime;

public class ExecutorCall {

	static final String PROFILE_SUFFIX = "plugin/test/profile.xml";

	private final String name;

	private final CYTATOScope scope;

	private String host, port;

	public ExecutorCall(String name, CYTATOScope scope) {
		this.name = name;
		this.scope = scope;
	}

	/** Kept for the caller's sake only: the task runs in this JVM. */
	public void setEndpoint(String host, String port) {
		this.host = host;
		this.port = port;
	}

	@SuppressWarnings("unchecked")
	public TaskCall launch(Map<String, Object> inputs) throws Exception {
		CYTATOService profile = findProfile();
		String entry = null;
		for (Package p : profile.getPackages())
			if (p instanceof Plugin && ((Plugin) p).getEntryPoint() != null) entry = ((Plugin) p).getEntryPoint();
		if (entry == null) throw new Exception("the profile of plug-in " + name + " names no EntryPoint");
		ExecutorPluginContext context = (ExecutorPluginContext) Class.forName(entry).getDeclaredConstructor().newInstance();
		context.initialise(profile);
		CYTATOHandler<TaskRuntime> task = (CYTATOHandler<TaskRuntime>) context.getTaskClass().getDeclaredConstructor().newInstance();
		CYTATOScopeManagerImpl manager = new CYTATOScopeManagerImpl();
		manager.setScope(scope);
		task.setScopeManager(manager);
		final TaskCall call = new TaskCall(task);
		TaskRuntime runtime = new TaskRuntime(new HashMap<String, Object>(inputs), context) {
			@Override
			protected void outputChanged() { call.outputChanged(); }
		};
		call.setRuntime(runtime);
		task.setHandled(runtime);
		call.start();
		return call;
	}

	private CYTATOService findProfile() throws Exception {
		for (URL url : profileURLs()) {
			CYTATOService s = new CYTATOService();
			try (InputStreamReader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				s.load(r);
			}
			if (name.equals(s.getServiceName())) return s;
		}
		throw new Exception("no plug-in named " + name + " (no " + PROFILE_SUFFIX + " with that Name on the class path)");
	}

	private static List<URL> profileURLs() throws Exception {
		Set<File> entries = new LinkedHashSet<File>();
		for (String e : System.getProperty("java.class.path").split(File.pathSeparator))
			if (!e.isEmpty()) addEntry(new File(e).getAbsoluteFile(), entries);
		List<URL> urls = new ArrayList<URL>();
		for (File f : entries) {
			if (f.isDirectory()) {
				try (Stream<Path> s = Files.walk(f.toPath())) {
					s.filter(p -> p.toString().replace(File.separatorChar, '/').endsWith("/" + PROFILE_SUFFIX))
							.forEach(p -> { try { urls.add(p.toUri().toURL()); } catch (Exception ex) { throw new RuntimeException(ex); } });
				}
			} else if (f.isFile()) {
				try (JarFile jar = new JarFile(f)) {
					for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements();) {
						String n = en.nextElement().getName();
						if (n.endsWith("/" + PROFILE_SUFFIX)) urls.add(new URL("jar:" + f.toURI().toURL() + "!/" + n));
					}
				} catch (java.io.IOException e) {
					// not a jar
				}
			}
		}
		return urls;
	}

	/** Adds a class-path entry and, for a jar, the entries its manifest's Class-Path names. */
	private static void addEntry(File f, Set<File> entries) {
		if (!entries.add(f) || !f.isFile()) return;
		try (JarFile jar = new JarFile(f)) {
			if (jar.getManifest() == null) return;
			String cp = jar.getManifest().getMainAttributes().getValue("Class-Path");
			if (cp == null) return;
			for (String e : cp.trim().split("\\s+"))
				if (!e.isEmpty()) addEntry(new File(f.getParentFile().toURI().resolve(e)).getAbsoluteFile(), entries);
		} catch (Exception e) {
			// not a jar, or an entry that is not a file URL
		}
	}
}
