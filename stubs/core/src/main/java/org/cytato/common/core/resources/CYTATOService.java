/* Stand-in for the container framework's service resource (not served): Type Service; the Profile holds
 * Class, Name, Version and <Packages> with MainPackage, Software and Plugin elements, each with Name
 * and <Files><File>path</File>...</Files> (a Plugin also has EntryPoint: its plug-in context class). */
package org.cytato.common.core.resources;

import java.util.ArrayList;
import java.util.List;

import org.cytato.common.core.resources.service.MainPackage;
import org.cytato.common.core.resources.service.Package;
import org.cytato.common.core.resources.service.Plugin;
import org.cytato.common.core.resources.service.Software;
import org.w3c.dom.Element;

public class CYTATOService extends CYTATOResource {

	public static final String TYPE = "Service";

	public CYTATOService() { super(TYPE); }

	public String getServiceName() { return get("Name"); }

	public String getVersion() { return get("Version"); }

	public List<Package> getPackages() {
		List<Package> l = new ArrayList<Package>();
		for (Element e : children(child(getProfile(), "Packages"), null)) {
			Package p;
			String kind = localName(e);
			if (kind.equals("MainPackage")) p = new MainPackage();
			else if (kind.equals("Software")) p = new Software();
			else if (kind.equals("Plugin")) p = new Plugin();
			else continue;
			p.setName(text(e, "Name"));
			for (Element f : children(child(e, "Files"), "File")) p.getFiles().add(f.getTextContent().trim());
			if (p instanceof Plugin) ((Plugin) p).setEntryPoint(text(e, "EntryPoint"));
			l.add(p);
		}
		return l;
	}
}
