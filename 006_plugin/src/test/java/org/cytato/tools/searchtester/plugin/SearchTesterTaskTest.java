package org.cytato.tools.searchtester.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.cytato.application.aslhttp.ASLHttpServer;
import org.cytato.common.core.utils.handlers.lifetime.State;
import org.cytato.tools.sam.reports.ReportStore;
import org.cytato.vremanagement.executor.state.TaskRuntime;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class SearchTesterTaskTest {

	static HttpServer server;

	static String url;

	@BeforeClass
	public static void setUp() throws Exception {
		File is = Files.createTempDirectory("is").toFile();
		FileUtils.copyDirectory(new File("../stubs/profiles"), is);
		System.setProperty("cytato.is.dir", is.getPath());
		System.setProperty("sam.reports.url", "jdbc:sqlite:" + File.createTempFile("reports", ".db"));
		server = ASLHttpServer.start(0, "/applicationSupportLayerHttp/");
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/applicationSupportLayerHttp/";
	}

	@AfterClass
	public static void tearDown() {
		server.stop(0);
	}

	/** The class and result of the stored reports of a VRE, in order. */
	static List<String> reports(String vre) throws Exception {
		List<String> l = new ArrayList<String>();
		try (Connection c = ReportStore.connect();
				PreparedStatement st = c.prepareStatement("select class, result from reports where vre = ? order by id")) {
			st.setString(1, vre);
			ResultSet rs = st.executeQuery();
			while (rs.next()) l.add(rs.getString(1).substring(rs.getString(1).lastIndexOf('.') + 1) + " " + rs.getString(2));
		}
		return l;
	}

	@Test
	public void testRunAsTestRunsIt() throws Exception {
		org.cytato.tools.searchtester.plugin.test.Test.run(new String[] { url });
		assertEquals(Arrays.asList("QuickSearchReport OK", "SimpleSearchReport OK", "SimpleSearchReport OK", "BrowseReport OK", "BrowseReport OK",
				"CombinedSearchReport OK", "CombinedSearchReport OK"), reports("/cytato/devsec/SearchVRE"));
		// the collection of EmptyVRE has a schema but no metadata records
		assertEquals(Arrays.asList("QuickSearchReport ABORTED", "SimpleSearchReport ABORTED", "BrowseReport ERROR_NO_RESULTS",
				"CombinedSearchReport ERROR"), reports("/cytato/devsec/EmptyVRE"));
	}

	@Test
	public void testMissingInputFailsTask() throws Exception {
		for (String missing : new String[] { "vres", "HTTPAPIURL" }) {
			Map<String, Object> inputs = new HashMap<String, Object>();
			inputs.put("vres", new String[] { "/cytato/devsec" });
			inputs.put("tests", new String[] { "org.cytato.tools.searchtester.plugin.tests.QuickSearchTest" });
			inputs.put("HTTPAPIURL", url);
			inputs.remove(missing);
			SearchTesterTask task = new SearchTesterTask();
			task.setHandled(new TaskRuntime(inputs, null));
			try {
				task.run();
				fail("the task ran without " + missing);
			} catch (Exception e) {
				assertEquals(State.Failed.INSTANCE, task.getState());
			}
		}
	}
}
