/* Stand-in for the container framework's generic resource (not served): Type GenericResource; the
 * Profile holds Name, SecondaryType, Description and Body. */
package org.cytato.common.core.resources;

public class CYTATOGenericResource extends CYTATOResource {

	public static final String TYPE = "GenericResource";

	public CYTATOGenericResource() { super(TYPE); }

	public String getName() { return get("Name"); }

	public void setName(String name) { set("Name", name); }

	public String getSecondaryType() { return get("SecondaryType"); }

	public void setSecondaryType(String type) { set("SecondaryType", type); }

	public void setDescription(String description) { set("Description", description); }

	public void setBody(String body) { set("Body", body); }
}
