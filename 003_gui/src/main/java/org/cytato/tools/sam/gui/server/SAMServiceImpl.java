/*
 * Serves the GUI's queries over the reports table of the store opened by ReportStore.connect:
 * pages of records, per-field statistics, the earliest run time, scopes and test types. It also
 * writes CSV exports to the temp directory. Every query is built from fixed SQL text, column names
 * checked against an allowed list, and ? placeholders. The where method appends its filter values
 * to a shared params list in the same order that prepare later binds them. Each query method opens
 * its own connection and closes it through try-with-resources.
 */
package org.cytato.tools.sam.gui.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.tools.sam.gui.client.stubs.SAMService;
import org.cytato.tools.sam.reports.ReportStore;
import org.cytato.tools.sam.reports.XMLReport;

/**
 * Get data to show in the GUI
 */
public class SAMServiceImpl extends RemoteServiceServlet implements SAMService {
	private static final long serialVersionUID = 1L;
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.S";
	public static final SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
	CYTATOLog logger = new CYTATOLog(SAMServiceImpl.class);
	/** The report table's own columns: the only names a sort or a grouping may use. */
	static final List<String> COLUMNS = Arrays.asList("class", "vre", "time", "result", "error", "executionTime",
		"term", "field", "collectionName", "collectionID", "schemaName", "schemaLanguage", "criteriaNames",
		"criteriaValues", "operation", "targetGHNName", "targetServiceName");

	/**
	 * One page of records: element 0 is the total number of matching records (an Integer), then one
	 * HashMap (field name -> value) per record of the page.
	 */
	@Override
    public List getRecords(String samTestType, String scope, String sortColumn, String sortDir, int start, int limit,
	    String[] date) throws Exception {
    	List rows = new ArrayList<>();
    	List<Object> params = new ArrayList<>();
    	// where fills params first, so its values bind to the first placeholders of both queries
    	// below.
    	String where = where(samTestType, scope, date, params);
    	try (Connection c = ReportStore.connect()) {
    		try (PreparedStatement st = prepare(c, "SELECT COUNT(*) FROM reports" + where, params);
    				ResultSet rs = st.executeQuery()) {
    			// COUNT(*) without GROUP BY always yields one row, even when nothing matches, so
    			// the result of next() is not checked.
    			rs.next();
    			rows.add(Integer.valueOf(rs.getInt(1)));
    		}
    		// LIMIT and OFFSET go after the filter values to match the placeholder order, and they
    		// are added only after the count query has run. Negative values become 0: start -5
    		// gives OFFSET 0, and limit -1 gives LIMIT 0.
    		params.add(Integer.valueOf(Math.max(limit, 0)));
    		params.add(Integer.valueOf(Math.max(start, 0)));
    		// The id tiebreak after the chosen order gives rows with equal sort values a fixed
    		// order, so pages neither overlap nor skip records.
    		try (PreparedStatement st = prepare(c, "SELECT * FROM reports" + where
    				+ order(sortColumn, sortDir, COLUMNS, " ORDER BY time DESC") + ", id LIMIT ? OFFSET ?", params);
    				ResultSet rs = st.executeQuery()) {
    			ResultSetMetaData meta = rs.getMetaData();
    			while (rs.next()) {
    				HashMap<String, String> row = new HashMap<String, String>();
    				// The id column and null values are left out of each map, so a missing key
    				// means the column was null.
    				for (int i = 1; i <= meta.getColumnCount(); i++)
    					if (!meta.getColumnName(i).equals("id") && rs.getString(i) != null)
    						row.put(meta.getColumnName(i), rs.getString(i));
    				rows.add(row);
    			}
    		}
    	}
    	return rows;
    }
    
    @Override
    public String getStartDate(String samTestType) throws Exception {
    	ArrayList<String> time = strings("SELECT MIN(time) FROM reports WHERE class = ?", samTestType);
    	// MIN over no matching rows gives one null row, which is returned as an empty string, for
    	// example for an unknown test type.
    	return time.get(0) == null ? "" : time.get(0);
    }

    @Override
    public ArrayList<String> getScopes(String type) throws Exception {
    	return strings("SELECT DISTINCT vre FROM reports WHERE class = ? ORDER BY vre", type);
    }
    
    @Override
    public ArrayList<String> getSAMTestsTypes() throws Exception {
    	return strings("SELECT DISTINCT class FROM reports ORDER BY class");
    }

	/**
	 * One HashMap per value of the field selectedRule: the value, NumberOfTests (the count of records
	 * for "result", otherwise the % of OK tests) and AvgExecutionTime (over the executed tests; null when none was).
	 */
    @Override
    public List getStatistics(String samTestType, String scope, String selectedRule, String sortColumn,
	    String sortDir, String[] date) throws Exception {
    	ArrayList rows = new ArrayList<>();
    	// selectedRule is placed into the SQL as a quoted name, so it must be one of COLUMNS.
    	// Anything else is rejected before a connection opens.
    	if (!COLUMNS.contains(selectedRule))
    		throw new IllegalArgumentException("Unknown field: " + selectedRule);
    	List<Object> params = new ArrayList<>();
    	String count = "COUNT(*)";
    	if (!selectedRule.equals("result")) {
    		// NumberOfTests becomes the rounded percentage of OK results in the group: 3 OK out of
    		// 4 gives ROUND(75.0) = 75.
    		count = "CAST(ROUND(100.0 * SUM(result = ?) / COUNT(*)) AS INTEGER)";
    		// This value is added before where runs, because its placeholder comes first in the
    		// SELECT.
    		params.add(XMLReport.STATUS_OK);
    	}
    	// The CASE turns negative executionTime values into null, and AVG skips nulls.
    	// AvgExecutionTime therefore averages only times of 0 or more, and it is null when a group
    	// has none. Sorting may use only the grouped field or the two aliases.
    	String sql = "SELECT \"" + selectedRule + "\", " + count + " AS NumberOfTests, "
    			+ "AVG(CASE WHEN executionTime >= 0 THEN executionTime END) AS AvgExecutionTime FROM reports"
    			+ where(samTestType, scope, date, params) + " GROUP BY \"" + selectedRule + "\""
    			+ order(sortColumn, sortDir, Arrays.asList(selectedRule, "NumberOfTests", "AvgExecutionTime"),
    					" ORDER BY \"" + selectedRule + "\"");
    	try (Connection c = ReportStore.connect(); PreparedStatement st = prepare(c, sql, params);
    			ResultSet rs = st.executeQuery()) {
    		while (rs.next()) {
    			HashMap<String, String> row = new HashMap<String, String>();
    			row.put(selectedRule, rs.getString(1));
    			row.put("NumberOfTests", rs.getString(2));
    			row.put("AvgExecutionTime", rs.getString(3));
    			rows.add(row);
    		}
    	}
    	return rows;
    }

    /** The conditions on test type, scope ("" or null: all) and days (date[0] to date[1], both kept). */
    private static String where(String samTestType, String scope, String[] date, List<Object> params) {
    	// class is always filtered; a null or empty scope adds no condition.
    	StringBuilder sql = new StringBuilder(" WHERE class = ?");
    	params.add(samTestType);
    	if (scope != null && !scope.isEmpty()) {
    		sql.append(" AND vre = ?");
    		params.add(scope);
    	}
    	if (date != null && date.length > 0 && date[0] != null && !date[0].isEmpty()) {
    		// Only the first 10 characters of time, the yyyy-MM-dd day in DATE_FORMAT, are
    		// compared as text. As a result, a time late on the date[1] day still passes the upper
    		// bound.
    		sql.append(" AND substr(time, 1, 10) >= ?");
    		params.add(date[0]);
    	}
    	if (date != null && date.length > 1 && date[1] != null && !date[1].isEmpty()) {
    		sql.append(" AND substr(time, 1, 10) <= ?");
    		params.add(date[1]);
    	}
    	return sql.toString();
    }

    /** ORDER BY a column of the allowed ones, or the default order. */
    private static String order(String column, String dir, List<String> allowed, String byDefault) {
    	// A null or unlisted column returns the caller's default, so only listed names reach the
    	// quoted SQL. Any dir other than DESC, in any case, sorts ascending.
    	if (column == null || !allowed.contains(column))
    		return byDefault;
    	return " ORDER BY \"" + column + "\" " + ("DESC".equalsIgnoreCase(dir) ? "DESC" : "ASC");
    }

    private static PreparedStatement prepare(Connection c, String sql, List<Object> params) throws SQLException {
    	PreparedStatement st = c.prepareStatement(sql);
    	// JDBC parameters are 1-based, so params.get(0) binds to the first ?.
    	for (int i = 0; i < params.size(); i++)
    		st.setObject(i + 1, params.get(i));
    	return st;
    }

    private static ArrayList<String> strings(String sql, Object... params) throws SQLException {
    	ArrayList<String> values = new ArrayList<String>();
    	// The first column of every row is collected, nulls included.
    	try (Connection c = ReportStore.connect(); PreparedStatement st = prepare(c, sql, Arrays.asList(params));
    			ResultSet rs = st.executeQuery()) {
    		while (rs.next())
    			values.add(rs.getString(1));
    	}
    	return values;
    }
    


    @Override
    public String export(ArrayList<String[]> headerColumns, String name) throws Exception {
	// The current time in milliseconds is appended to the name, so repeated exports under one name
	// get different files.
	String file = System.getProperty("java.io.tmpdir") + File.separator + name
	          + System.currentTimeMillis() + ".csv";
	File baseDir = new File(System.getProperty("java.io.tmpdir")).getCanonicalFile();
	// Canonical paths resolve .. and separators inside name, so a name that leads outside the temp
	// directory is rejected before any file is created.
	if (!new File(file).getCanonicalFile().toPath().startsWith(baseDir.toPath())) {
		throw new IllegalArgumentException("Invalid export name: " + name);
	}
  	FileWriter fw = new FileWriter(file);
  	// The first row holds the column names, each further row one record's values.
  	for (String[] row : headerColumns) {
  		String[] cells = new String[row.length];
  		// A cell that contains a quote, comma, CR or LF is wrapped in quotes, with inner quotes
  		// doubled: a"b becomes "a""b". A null cell becomes empty.
  		for (int i = 0; i < row.length; i++)
  			cells[i] = row[i] == null ? "" : row[i].matches("(?s).*[\",\r\n].*")
  				? "\"" + row[i].replace("\"", "\"\"") + "\"" : row[i];
  		fw.write(String.join(",", cells) + "\n");
  	}
  	fw.close();
  	// The full server-side path is returned, not the file's content.
  	return file;
    }

}
