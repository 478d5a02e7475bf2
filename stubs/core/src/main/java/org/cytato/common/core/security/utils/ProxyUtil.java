/* Stand-in for the container framework's proxy credential loader (not served): reads the proxy file's
 * bytes as the credentials; a missing or unreadable file fails. */
package org.cytato.common.core.security.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class ProxyUtil {

	public static byte[] loadProxyCredentials(String path) throws IOException {
		File f = new File(path);
		if (!f.isFile()) throw new IOException("proxy file not found: " + path);
		return Files.readAllBytes(f.toPath());
	}
}
