/* Stand-in for the executor client and the executor service (host), which are not served.
 * launch(inputs) runs, in this JVM, the plug-in task named by the call: it looks on the class path
 * (directories and jars of java.class.path) for every resource whose path ends with
 * "plugin/test/profile.xml", reads each as a Service profile (see ISClient) and takes the one whose
 * Profile/Name equals the name; that profile's Plugin package names in EntryPoint the plug-in's
 * ExecutorPluginContext class, e.g.
 *   <Resource><ID/><Type>Service</Type><Profile><Class>Samplers</Class><Name>ISTester</Name>
 *     <Version>1.0.0</Version><Packages><Plugin><Name>ISTester</Name>
 *     <EntryPoint>org.cytato.tools.sam.istester.plugin.PluginContext</EntryPoint></Plugin></Packages>
 *   </Profile></Resource>
 * The task (context.getTaskClass(), a CYTATOHandler<TaskRuntime>) gets a TaskRuntime holding the
 * inputs and runs in a new thread; it takes its scope from its inputs. */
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
import org.cytato.common.core.utils.handlers.CYTATOHandler;
import org.cytato.vremanagement.executor.plugin.ExecutorPluginContext;
import org.cytato.vremanagement.executor.state.TaskRuntime;

public class ExecutorCall {

	static final String PROFILE_SUFFIX = "plugin/test/profile.xml";

	private final String name;

	public ExecutorCall(String name, CYTATOScope scope) {
		this.name = name;
	}

	/** Nothing to set: the executor runs in this JVM. */
	public void setEndpoint(String host, String port) {
	}

	@SuppressWarnings("unchecked")
	public TaskCall launch(Map<String, Object> inputs) throws Exception {
		CYTATOService profile = findProfile();
		String entry = null;
		for (Package p : profile.getPackages())
			if (p instanceof Plugin && ((Plugin) p).getEntryPoint() != null) entry = ((Plugin) p).getEntryPoint();
		if (entry == null) throw new Exception("the profile of plug-in " + name + " names no EntryPoint");
		ExecutorPluginContext context = (ExecutorPluginContext) Class.forName(entry).getDeclaredConstructor().newInstance();
		CYTATOHandler<TaskRuntime> task = (CYTATOHandler<TaskRuntime>) context.getTaskClass().getDeclaredConstructor().newInstance();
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
			if (!e.isEmpty()) entries.add(new File(e).getAbsoluteFile());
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
}
