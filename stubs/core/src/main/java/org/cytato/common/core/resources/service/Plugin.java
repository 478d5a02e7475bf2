/* Stand-in for the container framework's plug-in package of a service (not served): EntryPoint names
 * the plug-in's context class. */
package org.cytato.common.core.resources.service;

public class Plugin extends Package {

	private String entryPoint;

	public String getEntryPoint() { return entryPoint; }

	public void setEntryPoint(String entryPoint) { this.entryPoint = entryPoint; }
}
