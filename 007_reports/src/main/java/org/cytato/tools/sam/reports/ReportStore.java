/*
 * Opens connections to the SQLite report store. connect resolves the JDBC URL on each call and
 * runs the schema.sql script before returning the connection. url prefers the system property over
 * the bundled properties file, and resource reads a text file placed next to this class on the
 * classpath.
 */
package org.cytato.tools.sam.reports;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * The SQLite file that holds the stored reports. Its JDBC URL is "url" in sam-reports.properties
 * (where ${user.home} stands for the home folder), or the system property sam.reports.url.
 */
public class ReportStore {

	public static final String URL_PROPERTY = "sam.reports.url";

	public static Connection connect() throws SQLException {
		// Each call opens a new connection, and the caller must close it.
		Connection c = DriverManager.getConnection(url());
		try (Statement st = c.createStatement()) {
			// The schema script runs on every connect, including on a store that already exists.
			// If it fails there, connect throws.
			st.executeUpdate(resource("schema.sql"));
		} catch (SQLException e) {
			// The caller never gets the connection when the script fails, so it is closed here
			// before rethrowing.
			c.close();
			throw e;
		}
		return c;
	}

	static String url() {
		// The property is read on every call, so setting it at runtime redirects all later
		// connections.
		String url = System.getProperty(URL_PROPERTY);
		if (url != null) return url;
		Properties settings = new Properties();
		try (InputStream in = ReportStore.class.getResourceAsStream("sam-reports.properties")) {
			settings.load(in);
		} catch (Exception e) {
			throw new IllegalStateException("sam-reports.properties not readable", e);
		}
		// Only the literal text ${user.home} is replaced, with the user.home system property.
		return settings.getProperty("url").replace("${user.home}", System.getProperty("user.home"));
	}

	static String resource(String name) {
		try (InputStream in = ReportStore.class.getResourceAsStream(name)) {
			// A missing resource gives a null stream. The resulting NullPointerException is caught
			// and rethrown as IllegalStateException.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(name + " not readable", e);
		}
	}
}
