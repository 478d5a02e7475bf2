/*
 * Tests SearchTesterTask and its helpers with stub IS profiles and an in-process HTTP API server.
 * The class setup copies the profiles into one temp folder, points the report store at one temp
 * database, and starts the server on a free port; all tests share these. reports reads back what a
 * run stored, and a separate recording server captures the query strings the task sends when it
 * gathers collection info.
 */
package org.cytato.tools.searchtester.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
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
import org.cytato.tools.searchtester.plugin.util.Util;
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
		// The whole stub folder is copied, and the property is set before any task reads the IS.
		File is = Files.createTempDirectory("is").toFile();
		FileUtils.copyDirectory(new File("../stubs/profiles"), is);
		System.setProperty("cytato.is.dir", is.getPath());
		System.setProperty("sam.reports.url", "jdbc:sqlite:" + File.createTempFile("reports", ".db"));
		// Port 0 asks for a free port. The URL is then built from the port the server actually
		// bound.
		server = ASLHttpServer.start(0, "/applicationSupportLayerHttp/");
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/applicationSupportLayerHttp/";
	}

	@AfterClass
	public static void tearDown() {
		server.stop(0);
	}

	/** The class and result of the stored reports of a VRE, in order. */
	static List<String> reports(String vre) throws Exception {
		// Gives each row as the short class name (the text after the last dot) plus its result.
		// Ordering by id keeps the order in which the reports were stored.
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
		// The run goes through Test's entry point with the server URL. The expected lists fix both
		// the reports of each VRE and the order in which they were stored.
		org.cytato.tools.searchtester.plugin.test.Test.run(new String[] { url });
		assertEquals(Arrays.asList("QuickSearchReport OK", "SimpleSearchReport OK", "SimpleSearchReport OK", "BrowseReport OK", "BrowseReport OK",
				"CombinedSearchReport OK", "CombinedSearchReport OK"), reports("/cytato/devsec/SearchVRE"));
		// the collection of EmptyVRE has a schema but no metadata records
		assertEquals(Arrays.asList("QuickSearchReport ABORTED", "SimpleSearchReport ABORTED", "BrowseReport ERROR_NO_RESULTS",
				"CombinedSearchReport ERROR"), reports("/cytato/devsec/EmptyVRE"));
	}

	@Test
	public void testMissingInputFailsTask() throws Exception {
		// Each round removes one required input and uses a fresh task. The run must fail and leave
		// the task in Failed.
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

	@Test
	public void testSchemaLookupsTakeAnEqualSchema() {
		// Fields and the record are added under new Schema objects, and the lookups below use the
		// one from getAvailableSchemata. The lookups must therefore match an equal name and
		// language, not the same object.
		CollectionInfo info = new CollectionInfo();
		info.addSchema("dc", "en");
		ArrayList<String> fields = new ArrayList<String>(Arrays.asList("Title"));
		info.addSearchableFields(info.new Schema("dc", "en"), fields);
		info.addSortableFields(info.new Schema("dc", "en"), fields);
		info.addMetadataRecord(info.new Schema("dc", "en"), "<record/>");
		CollectionInfo.Schema dc = info.getAvailableSchemata().get(0);
		assertEquals(fields, info.getSearchableFields(dc));
		assertEquals(fields, info.getSortableFields(dc));
		assertEquals("<record/>", info.getMetadataRecord(dc));
	}

	@Test
	public void testTitleTokenFromTheSchemaWithARecord() {
		// The schema elements have surrounding whitespace and newlines, and parsing must still
		// yield two schemata.
		CollectionInfo info = Util.parseColletionInfoXML(new CollectionInfo(), "<CollectionInfos>\n <schema>\n  <name>dc</name>\n  <language>en</language>\n </schema>\n"
				+ " <schema>\n  <name>eml</name>\n  <language>en</language>\n </schema>\n</CollectionInfos>");
		assertEquals(2, info.getAvailableSchemata().size());
		// only the first schema has a record
		info.addMetadataRecord(info.getAvailableSchemata().get(0), "<record><title>Oc\u00e9an</title></record>");
		assertEquals("Oc\u00e9an", Util.getRandomTokenFromSchemas(info));
	}

	/** The requests for a collection with two schemata, each with its metadata collection. */
	@Test
	public void testEachSchemaRequestCarriesItsOwnParameters() throws Exception {
		// Writes one MetadataCollection profile per schema for collection "two" in TwoVRE, with
		// IDs two-dc and two-eml.
		for (String s : new String[] { "dc", "eml" })
			FileUtils.writeStringToFile(new File(System.getProperty("cytato.is.dir"), "two-" + s + ".xml"), "<Resource><ID>two-" + s
					+ "</ID><Type>GenericResource</Type><Scopes><Scope>/cytato/devsec/TwoVRE</Scope></Scopes><Profile><SecondaryType>MetadataCollection</SecondaryType>"
					+ "<Body><RelatedCollectionID>two</RelatedCollectionID><SchemaName>" + s + "</SchemaName><SchemaLanguage>en</SchemaLanguage></Body></Profile></Resource>", "UTF-8");
		final List<String> queries = new ArrayList<String>();
		// The recorder listens on the loopback address on a free port. It records the raw query of
		// each request and answers every request with the same two-schema CollectionInfos.
		HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		recorder.createContext("/", exchange -> {
			queries.add(exchange.getRequestURI().getRawQuery());
			byte[] body = "<CollectionInfos><schema><name>dc</name><language>en</language></schema><schema><name>eml</name><language>en</language></schema></CollectionInfos>".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		recorder.start();
		try {
			// Points the plugin's static HTTP API base URL at the recorder for the call below.
			PluginContext.HTPPAPIURL = "http://127.0.0.1:" + recorder.getAddress().getPort() + "/";
			CollectionInfo two = new CollectionInfo();
			two.setId("two");
			new SearchTesterTask().getCollectionsInfo(new ArrayList<CollectionInfo>(Arrays.asList(two)), "/cytato/devsec/TwoVRE");
			// The third request has to carry the eml schema and its language, and the last one
			// must ask for the two-eml metadata view.
			assertEquals("scope=/cytato/devsec/TwoVRE&selectedCollections=two&schema=eml&language=en", queries.get(2));
			assertEquals("scope=/cytato/devsec/TwoVRE&MetadataView=two-eml", queries.get(queries.size() - 1));
		} finally {
			recorder.stop(0);
		}
	}
}
