/*
 * Writes a Metadata object to "<fileName>.xml" in the given folder, replacing any existing file:
 * it marshals the object to XML text, runs the text through the adapters, then writes it out.
 */
package org.cytato.tools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.cytato.spatial.data.geonetwork.configuration.XMLAdapter;
import org.geotoolkit.xml.XML;
import org.opengis.metadata.Metadata;

public class Utils {

	public static File meta2File(File folder,String fileName,Metadata meta,List<XMLAdapter> adapters) throws IOException, JAXBException{
		
		File file=new File(folder,fileName+".xml");
		
		String marshalled= XML.marshal(meta);
		// Each adapter gets the previous adapter's output, so list order matters.
		for(XMLAdapter adapter: adapters){
			marshalled=adapter.adaptXML(marshalled);
		}
		try(FileWriter writer=new FileWriter(file)){
			writer.write(marshalled);
		}
		return file;
		
	}
	
}
