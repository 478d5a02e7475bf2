/*
 * Keeps a report as an ordered map of field name to string. The constructor puts in the six common
 * fields, then the subclass's own fields with N/A, and the setters overwrite single values. toXML
 * writes one element per field in that order. store inserts one row whose columns are those field
 * names, so every field must exist as a column of the reports table.
 */
package org.cytato.tools.sam.reports;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One test outcome. Its fields are named as the GUI's record layout for its type: class, error,
 * executionTime, result, time and vre, then those of the report type.
 */
public abstract class XMLReport {

	public static final String STATUS_OK = "OK";
	public static final String STATUS_ABORTED = "ABORTED";
	public static final String STATUS_ERROR = "ERROR";
	public static final String STATUS_EXCEPTION = "EXCEPTION";
	public static final String STATUS_ERROR_NO_RESULTS = "ERROR_NO_RESULTS";
	public static final String NOT_AVAILABLE = "N/A";
	/**
	 * Set as the default executionTime. As text it reads "-1.0", and store turns it back into a
	 * number.
	 */
	public static final Double NOT_EXECUTED = Double.valueOf(-1);
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.S";

	protected LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();

	protected XMLReport(String... ownFields) {
		fields.put("class", getClass().getName());
		fields.put("error", NOT_AVAILABLE);
		fields.put("executionTime", NOT_EXECUTED.toString());
		fields.put("result", NOT_AVAILABLE);
		// The pattern gives seconds plus unpadded milliseconds after the dot, taken when the
		// report is built.
		fields.put("time", new SimpleDateFormat(DATE_FORMAT).format(new Date()));
		fields.put("vre", NOT_AVAILABLE);
		// Own fields come after the common ones in the XML and in the insert. A name equal to a
		// common field resets that field to N/A but keeps its place, since LinkedHashMap keeps the
		// first insertion order.
		for (String f : ownFields)
			fields.put(f, NOT_AVAILABLE);
	}

	public void setVre(String vre) {
		fields.put("vre", vre);
	}

	public void setResult(String result) {
		fields.put("result", result);
	}

	public void setError(String error) {
		fields.put("error", error);
	}

	public void setExecutionTime(Double executionTime) {
		// A null time is kept as null: toXML writes an empty element for it and store binds NULL.
		fields.put("executionTime", executionTime == null ? null : executionTime.toString());
	}

	/**
	 * The report as an XML element, one child per field.
	 */
	public String toXML() {
		StringBuilder xml = new StringBuilder("<Report>");
		for (Map.Entry<String, String> f : fields.entrySet())
			xml.append('<').append(f.getKey()).append('>').append(escape(f.getValue()))
				.append("</").append(f.getKey()).append('>');
		return xml.append("</Report>").toString();
	}

	static String escape(String value) {
		// Escapes only &, < and >, which is enough for element text. Double quotes stay as they
		// are, so an attribute value needs its own quote escaping.
		return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Writes the report as one row of the report store.
	 */
	public void store() throws Exception {
		StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
		for (String name : fields.keySet()) {
			// Each field name is quoted as an SQL identifier. Any field without a matching column
			// in the reports table makes the insert fail.
			cols.append(cols.length() == 0 ? "" : ",").append('"').append(name).append('"');
			marks.append(marks.length() == 0 ? "?" : ",?");
		}
		try (Connection c = ReportStore.connect();
				PreparedStatement st = c.prepareStatement("INSERT INTO reports (" + cols + ") VALUES (" + marks + ")")) {
			int i = 1;
			for (Map.Entry<String, String> f : fields.entrySet())
				st.setObject(i++, f.getKey().equals("executionTime") && f.getValue() != null ? Double.valueOf(f.getValue()) : f.getValue());
			st.executeUpdate();
		}
	}
}
