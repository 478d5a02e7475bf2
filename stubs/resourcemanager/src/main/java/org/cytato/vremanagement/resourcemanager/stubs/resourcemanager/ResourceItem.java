/* Stand-in for the resource manager's port stub type ResourceItem (not served): a resource id and its type. */
package org.cytato.vremanagement.resourcemanager.stubs.resourcemanager;

public class ResourceItem {

	private String ID, type;

	public String getID() { return ID; }
	public void setID(String ID) { this.ID = ID; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}
