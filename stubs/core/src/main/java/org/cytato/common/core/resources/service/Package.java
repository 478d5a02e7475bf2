/* Stand-in for the container framework's service package (not served): a named part of a service. */
package org.cytato.common.core.resources.service;

import java.util.ArrayList;
import java.util.List;

public abstract class Package {

	private String name;

	private final List<String> files = new ArrayList<String>();

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	/** The package's file paths as written in the profile. */
	public List<String> getFiles() { return files; }
}
