/*
 * Tests store() on a CombinedSearchReport. The report should write one row to the database named
 * by the ReportStore.URL_PROPERTY system property, every field should read back from its own
 * column, and an unwritable location should raise SQLException.
 */
package org.cytato.tools.sam.reports;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;

import org.cytato.tools.sam.reports.search.CombinedSearchReport;
import org.junit.After;
import org.junit.Test;

public class ReportStoreTest {

	@After
	public void clear() {
		// The property is global to the JVM, so clearing it after each test stops one test's
		// database URL from leaking into the next.
		System.clearProperty(ReportStore.URL_PROPERTY);
	}

	@Test
	public void storedReportReadsBackWithEveryField() throws Exception {
		// A fresh temporary folder each run means the reports table starts empty, which the
		// single-row checks below rely on.
		File db = new File(Files.createTempDirectory("store").toFile(), "r.db");
		System.setProperty(ReportStore.URL_PROPERTY, "jdbc:sqlite:" + db);
		CombinedSearchReport report = new CombinedSearchReport();
		report.setVre("/cytato/devsec/vre1");
		report.setResult(XMLReport.STATUS_OK);
		report.setExecutionTime(1.5);
		report.setSchemaName("dc");
		report.setSchemaLanguage("en");
		report.setCriteriaNames("Title");
		report.setCriteriaValues("fish");
		report.setCollectionName("Fishes");
		report.setCollectionID("c1");
		report.store();
		try (Connection c = ReportStore.connect(); ResultSet rs = c.createStatement().executeQuery("SELECT * FROM reports")) {
			assertTrue(rs.next());
			// Fixes the key order: the six common fields first, then the six names from the
			// CombinedSearchReport constructor, in order.
			assertEquals(Arrays.asList("class", "error", "executionTime", "result", "time", "vre", "schemaName",
					"schemaLanguage", "criteriaNames", "criteriaValues", "collectionName", "collectionID"),
					Arrays.asList(report.fields.keySet().toArray()));
			for (String name : report.fields.keySet())
				if (!name.equals("executionTime")) assertEquals(name, report.fields.get(name), rs.getString(name));
			assertEquals(1.5, rs.getDouble("executionTime"), 0);
			assertEquals(CombinedSearchReport.class.getName(), rs.getString("class"));
			// Exactly one row: a second store or a leftover row would fail here.
			assertFalse(rs.next());
		}
		BaseReport base = new BaseReport("/cytato/devsec/vre1");
		base.addReports(Arrays.asList(report));
		// The same report must also render into BaseReport's XML, each field written as an
		// element.
		assertTrue(base.generateReportFile().contains("<criteriaValues>fish</criteriaValues>"));
	}

	@Test(expected = java.sql.SQLException.class)
	public void storeThatCannotBeWrittenFails() throws Exception {
		// The parent folders do not exist, so the SQLite file cannot be created and store() must
		// throw.
		System.setProperty(ReportStore.URL_PROPERTY, "jdbc:sqlite:/nonexistent-dir/sub/r.db");
		new CombinedSearchReport().store();
	}
}
