/*
 * Runs ISTesterTask against an Information System held in files. Each test copies the stub
 * profiles into a temp folder and points a fresh SQLite report store at that folder. assertReports
 * counts reports by class and result, both in the store and in the task's "report" output, and
 * compares both counts with the expected ones.
 */
package org.cytato.tools.sam.istester.plugin.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.cytato.common.core.utils.handlers.lifetime.State;
import org.cytato.tools.sam.istester.plugin.ISTesterTask;
import org.cytato.tools.sam.reports.ReportStore;
import org.cytato.vremanagement.executor.state.TaskRuntime;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

public class ISTesterTaskTest {

	/**
	 * The task loads this name with Class.forName.
	 */
	static final String QUERY = "org.cytato.tools.sam.istester.plugin.tests.QueryOperationTest";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File is;
	TaskRuntime runtime;
	ISTesterTask task = new ISTesterTask();

	@Before
	public void setUp() throws Exception {
		is = tmp.newFolder("is");
		// The path is relative to the working directory. Each test gets its own copy, so deleting
		// profiles in one test leaves the others unchanged.
		for (File f : new File("../stubs/profiles").listFiles())
			Files.copy(f.toPath(), new File(is, f.getName()).toPath());
		System.setProperty("cytato.is.dir", is.getPath());
		// A new database per test means the counts start at zero.
		System.setProperty("sam.reports.url", "jdbc:sqlite:" + new File(tmp.getRoot(), "reports.db"));
	}

	/** Runs the task on a plain runtime with the scope and the given tests as input (none: no tests input). */
	void run(String... tests) throws Exception {
		Map<String, Object> inputs = new HashMap<String, Object>();
		inputs.put("scope", "/cytato/devsec");
		if (tests.length > 0) inputs.put("tests", tests);
		runtime = new TaskRuntime(inputs, null);
		task.setHandled(runtime);
		task.run();
	}

	/** "class result" -> count in the store (and in the "report" output of a run through run) must match. */
	void assertReports(Map<String, Integer> expected) throws Exception {
		// Both maps use keys of the form "class result", e.g. a class name, a space, then OK.
		Map<String, Integer> output = new HashMap<String, Integer>(), stored = new HashMap<String, Integer>();
		try (Connection c = ReportStore.connect();
				PreparedStatement s = c.prepareStatement("SELECT class, result, COUNT(*) FROM reports WHERE vre = ? GROUP BY class, result")) {
			s.setString(1, "/cytato/devsec");
			ResultSet rs = s.executeQuery();
			while (rs.next()) stored.put(rs.getString(1) + " " + rs.getString(2), rs.getInt(3));
		}
		assertEquals(expected, stored);
		// runtime stays null when a test never went through run, so only the store is checked.
		if (runtime == null) return;
		// Splitting on "<Report>" yields a first piece that starts with "<Reports vre=", which is
		// skipped. Every other piece starts with "<class>" because class is the first field
		// XMLReport puts in.
		for (String r : ((String) runtime.getOutputs().get("report")).split("<Report>"))
			if (r.startsWith("<class>"))
				output.merge(between(r, "class") + " " + between(r, "result"), 1, Integer::sum);
		assertEquals(expected, output);
	}

	static String between(String r, String field) {
		// The text starts after "<field>", i.e. field length plus 2 characters (7 for "class"),
		// and ends before "</field>".
		return r.substring(r.indexOf("<" + field + ">") + field.length() + 2, r.indexOf("</" + field + ">"));
	}

	@org.junit.Test
	public void testRunGivesThreeReportsPerRegistryAndFourPerCollector() throws Exception {
		// Goes through the Test entry point instead of run, so this instance's runtime stays null
		// and only the store is compared.
		Test.run(new String[0]);
		Map<String, Integer> expected = new HashMap<String, Integer>();
		expected.put("org.cytato.tools.sam.reports.informationsystem.ProfileOperationReport OK", 3);
		expected.put("org.cytato.tools.sam.reports.informationsystem.QueryOperationReport OK", 4);
		assertReports(expected);
	}

	@org.junit.Test
	public void collectorFindingNothingGivesErrorReports() throws Exception {
		// Only the collector's running-instance profile is kept. All four query reports are then
		// expected as ERROR.
		for (File f : is.listFiles())
			if (!f.getName().equals("is-ri-collector.xml")) f.delete();
		run(QUERY);
		Map<String, Integer> expected = new HashMap<String, Integer>();
		expected.put("org.cytato.tools.sam.reports.informationsystem.QueryOperationReport ERROR", 4);
		assertReports(expected);
	}

	@org.junit.Test
	public void missingTestsFailsTheTask() throws Exception {
		try {
			// With no tests input the task must throw. fail throws AssertionError, which is not an
			// Exception, so the catch below cannot hide it.
			run();
			fail("the task ran without tests");
		} catch (Exception e) {
			assertEquals(State.Failed.INSTANCE, task.getState());
		}
	}
}
