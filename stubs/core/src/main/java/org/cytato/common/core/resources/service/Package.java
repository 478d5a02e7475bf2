/* Stand-in for the container framework's service package (not served): a named, versioned part of a service. */
package org.cytato.common.core.resources.service;

import java.util.ArrayList;
import java.util.List;

public abstract class Package {

	private String name;

	private String version;

	private final List<String> files = new ArrayList<String>();

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public String getVersion() { return version; }

	public void setVersion(String version) { this.version = version; }

	/** The package's file paths as written in the profile. */
	public List<String> getFiles() { return files; }
}
