/*
 * Tests SAMServiceImpl's queries over the report store, and its CSV export together with
 * ExportServlet. The class setup points the store at a fresh SQLite temp file and fills it once
 * with three quick-search reports (their times overwritten) and one profile-operation report.
 * Every test reads those four rows, so none of them adds reports. The download helper calls
 * ExportServlet.doGet with proxy request and response objects and returns what the servlet set on
 * the response.
 */
package org.cytato.tools.sam.gui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.cytato.tools.sam.reports.ReportStore;
import org.cytato.tools.sam.reports.XMLReport;
import org.cytato.tools.sam.reports.informationsystem.ProfileOperationReport;
import org.cytato.tools.sam.reports.search.QuickSearchReport;
import org.junit.BeforeClass;
import org.junit.Test;

public class SAMServiceImplTest {

	/**
	 * Report type keys are full class names, the same value XMLReport writes into the "class"
	 * field of each row.
	 */
	static final String QUICK = QuickSearchReport.class.getName();
	static final String PROFILE = ProfileOperationReport.class.getName();
	final SAMServiceImpl service = new SAMServiceImpl();

	@BeforeClass
	public static void fillStore() throws Exception {
		// The property is set before the first report is stored. ReportStore reads it again on
		// every connect, so each store and query in this class uses this file.
		File db = File.createTempFile("sam-reports", ".db");
		db.deleteOnExit();
		System.setProperty("sam.reports.url", "jdbc:sqlite:" + db);
		quick("/cytato/devsec", "2024-01-01 10:00:00.0", XMLReport.STATUS_OK, 1.0, "fish");
		quick("/cytato/devsec", "2024-01-02 10:00:00.0", XMLReport.STATUS_ABORTED, XMLReport.NOT_EXECUTED, "tuna");
		quick("/cytato/devNext", "2024-01-03 10:00:00.0", XMLReport.STATUS_OK, 3.0, "cod");
		ProfileOperationReport profile = new ProfileOperationReport();
		profile.setVre("/cytato/devsec");
		profile.setOperation("CREATE_PROFILE");
		profile.store();
	}

	/**
	 * Stores a report and then overwrites its construction-time "time" by matching on the term, so
	 * every term given here must be unique. The fixed times make time ordering and day filters
	 * predictable: fish, then tuna, then cod.
	 */
	static void quick(String vre, String time, String result, Double executionTime, String term) throws Exception {
		QuickSearchReport report = new QuickSearchReport();
		report.setVre(vre);
		report.setResult(result);
		report.setExecutionTime(executionTime);
		report.setTerm(term);
		report.store();
		try (Connection c = ReportStore.connect(); PreparedStatement st = c.prepareStatement("UPDATE reports SET time = ? WHERE term = ?")) {
			st.setString(1, time);
			st.setString(2, term);
			st.executeUpdate();
		}
	}

	@Test
	public void typesScopesAndStartDate() throws Exception {
		// The expected type order matches the class names' own order, because the
		// informationsystem package sorts before the search package. A type with no reports has an
		// empty start date.
		assertEquals(Arrays.asList(PROFILE, QUICK), service.getSAMTestsTypes());
		assertEquals(Arrays.asList("/cytato/devNext", "/cytato/devsec"), service.getScopes(QUICK));
		assertEquals("2024-01-01 10:00:00.0", service.getStartDate(QUICK));
		assertEquals("", service.getStartDate("no.such.Type"));
	}

	@Test
	public void records() throws Exception {
		// In ascending time order the rows are fish, tuna and cod. An offset of 1 and a page size
		// of 1 leave only tuna. The list starts with the total count, 3, followed by one map per
		// row. Tuna's executionTime is NOT_EXECUTED, which reads back as "-1.0".
		List page = service.getRecords(QUICK, "", "time", "ASC", 1, 1, new String[] { "", "" });
		assertEquals(2, page.size());
		assertEquals(3, page.get(0));
		Map<String, String> row = (Map<String, String>) page.get(1);
		assertEquals("tuna", row.get("term"));
		assertEquals("-1.0", row.get("executionTime"));
		assertEquals(QUICK, row.get("class"));
		// default order: newest first; an unknown sort column falls back to it
		assertEquals("cod", ((Map) service.getRecords(QUICK, null, "term; DROP TABLE reports", null, 0, 10, null).get(1)).get("term"));
		// Descending by term orders the rows tuna, fish, cod, so tuna is the first row after the
		// count.
		assertEquals("tuna", ((Map) service.getRecords(QUICK, null, "term", "DESC", 0, 10, null).get(1)).get("term"));
		// A scope filter counts only the rows of that VRE: fish and tuna.
		assertEquals(2, service.getRecords(QUICK, "/cytato/devsec", null, null, 0, 10, null).get(0));
		// A range whose start and end are the same day takes in that whole day, so only tuna
		// matches and the count is 1.
		List days = service.getRecords(QUICK, null, null, null, 0, 10, new String[] { "2024-01-02", "2024-01-02" });
		assertEquals(Arrays.asList(1, "tuna"), Arrays.asList(days.get(0), ((Map) days.get(1)).get("term")));
		// An empty end day leaves the range open, so tuna and cod both match.
		assertEquals(2, service.getRecords(QUICK, null, null, null, 0, 10, new String[] { "2024-01-02", "" }).get(0));
	}

	@Test
	public void statistics() throws Exception {
		// The OK group holds fish (1.0) and cod (3.0): two tests averaging 2.0. The single ABORTED
		// row sorts after it because of the descending count.
		List byResult = service.getStatistics(QUICK, "", "result", "NumberOfTests", "DESC", null);
		// no test of the ABORTED group was executed: it has no average
		assertEquals(Arrays.asList(stat("result", "OK", "2", "2.0"), stat("result", "ABORTED", "1", null)), byResult);
		List byVre = service.getStatistics(QUICK, null, "vre", null, null, new String[] { "", "" });
		// The averages leave out unexecuted rows, so the second VRE averages 1.0 and not 0.0. The
		// expected NumberOfTests values, 100 and 50, match the share of OK reports in each VRE: 1
		// of 1 and 1 of 2.
		assertEquals(Arrays.asList(stat("vre", "/cytato/devNext", "100", "3.0"), stat("vre", "/cytato/devsec", "50", "1.0")), byVre);
	}

	@Test(expected = IllegalArgumentException.class)
	public void statisticsOfAnUnknownField() throws Exception {
		// A group field that is not a known column name has to end in IllegalArgumentException.
		service.getStatistics(QUICK, "", "result FROM reports --", null, null, null);
	}

	/**
	 * Builds one expected statistics row. A null average stands for a group in which no test was
	 * executed.
	 */
	static Map<String, String> stat(String rule, String value, String number, String avg) {
		Map<String, String> row = new HashMap<String, String>();
		row.put(rule, value);
		row.put("NumberOfTests", number);
		row.put("AvgExecutionTime", avg);
		return row;
	}

	@Test
	public void exportAndDownload() throws Exception {
		// The first row is the CSV header. The second holds a comma and quotes, so the export must
		// quote that field and double each inner quote: fish, "chips" becomes "fish, ""chips""".
		ArrayList<String[]> rows = new ArrayList<String[]>();
		rows.add(new String[] { "vre", "term" });
		rows.add(new String[] { "/cytato/devsec", "fish, \"chips\"" });
		String file = service.export(rows, "QuickSearchReport");
		new File(file).deleteOnExit();
		assertEquals(Arrays.asList("vre,term", "/cytato/devsec,\"fish, \"\"chips\"\"\""), Files.readAllLines(new File(file).toPath()));

		Map<String, Object> sent = download(file);
		assertEquals("text/csv", sent.get("setContentType"));
		assertEquals("attachment; filename=\"" + new File(file).getName() + "\"", sent.get("setHeader"));
		// The body must equal the file's lines, each ending in "\n", so the servlet has to copy
		// the bytes unchanged and the export must write "\n" line ends.
		assertEquals(String.join("\n", Files.readAllLines(new File(file).toPath())) + "\n", sent.get("body").toString());
		// pom.xml is neither a .csv file nor in the temp directory, so the servlet answers 404.
		assertEquals(HttpServletResponse.SC_NOT_FOUND, download(new File("pom.xml").getAbsolutePath()).get("sendError"));
		// A .csv file outside the temp directory has to be refused as well.
		File outside = new File("target/outside.csv");
		Files.write(outside.toPath(), Arrays.asList(rows.get(0)));
		assertTrue(download(outside.getAbsolutePath()).containsKey("sendError"));
	}

	/** Calls the export servlet's doGet with the file parameter; gives what it set on the response. */
	static Map<String, Object> download(String file) throws Exception {
		// Keeps the response body under "body", and for every other response call with arguments,
		// its last argument under the method name, e.g. the header value for setHeader or the
		// status code for sendError.
		Map<String, Object> sent = new HashMap<String, Object>();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		sent.put("body", body);
		ServletOutputStream out = new ServletOutputStream() {
			public void write(int b) { body.write(b); }
			public boolean isReady() { return true; }
			public void setWriteListener(WriteListener l) {}
		};
		// The request proxy answers getParameter("file") with the given path and every other call
		// with null.
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(SAMServiceImplTest.class.getClassLoader(),
			new Class[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getParameter") && a[0].equals("file") ? file : null);
		HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(SAMServiceImplTest.class.getClassLoader(),
			new Class[] { HttpServletResponse.class }, (p, m, a) -> {
				if (m.getName().equals("getOutputStream")) return out;
				// Keeping only the last argument is enough to check setHeader's value and
				// sendError's code. A call with no arguments is not recorded.
				if (a != null) sent.put(m.getName(), a[a.length - 1]);
				return null;
			});
		new ExportServlet().doGet(req, resp);
		return sent;
	}
}
