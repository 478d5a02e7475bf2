package org.cytato.tools.sam.gui.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Sends back, as a download, a CSV file that SAMServiceImpl.export wrote: the path comes as the
 * "file" parameter and must name a .csv file directly in the temp directory.
 */
public class ExportServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String name = req.getParameter("file");
		// Canonical form resolves ".." and links, so the parent check compares real directories; a
		// missing parameter stays null and is answered with 404.
		File file = name == null ? null : new File(name).getCanonicalFile();
		if (file == null || !file.getName().endsWith(".csv") || !file.isFile()
				|| !new File(System.getProperty("java.io.tmpdir")).getCanonicalFile().equals(file.getParentFile())) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		resp.setContentType("text/csv");
		resp.setHeader("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
		Files.copy(file.toPath(), resp.getOutputStream());
	}
}
