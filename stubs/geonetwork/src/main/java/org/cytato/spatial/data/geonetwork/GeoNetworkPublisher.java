/* Stand-in for the metadata catalogue client library's publisher and the catalogue server (not served).
 * The catalogue is the folder Configuration.getCatalogueFolder(): an inserted metadata document is kept as
 * <folder>/<scope>/<category>/<id>.xml, ids come from the counter file <folder>/last-id. A login needs the
 * level's account (user and password) in the configuration; an insert needs a login and a well-formed XML
 * document whose root element is MD_Metadata, and throws otherwise. */
package org.cytato.spatial.data.geonetwork;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cytato.spatial.data.geonetwork.configuration.Configuration;
import org.w3c.dom.Element;

public class GeoNetworkPublisher {

	private final File root;
	private final File scopeFolder;
	private final Configuration configuration;
	private String user=null;

	GeoNetworkPublisher(Configuration configuration, String scope) {
		if(configuration.getCatalogueFolder()==null)throw new IllegalArgumentException("No catalogue folder configured");
		this.configuration = configuration;
		this.root = new File(configuration.getCatalogueFolder());
		this.scopeFolder = new File(root, scope);
		if(!scopeFolder.isDirectory()&&!scopeFolder.mkdirs())throw new IllegalStateException("Cannot create "+scopeFolder);
	}

	public void login(LoginLevel level) throws Exception{
		String user=configuration.getUser(level);
		String password=configuration.getPassword(level);
		if(user==null||user.isEmpty()||password==null||password.isEmpty())throw new Exception("No account configured for login level "+level);
		this.user=user;
	}

	public InsertConfiguration getCurrentUserConfiguration(String category, String styleSheet) throws Exception{
		if(user==null)throw new Exception("Not logged in");
		return new InsertConfiguration(user, category);
	}

	/** Stores the metadata file under the current scope and returns its new id. */
	public long insertMetadata(InsertConfiguration insertConfiguration, File metadata) throws Exception{
		if(user==null||!user.equals(insertConfiguration.user))throw new Exception("Not logged in as "+insertConfiguration.user);
		DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element rootElement=factory.newDocumentBuilder().parse(metadata).getDocumentElement();
		if(!"MD_Metadata".equals(rootElement.getLocalName()))throw new Exception(metadata+" is not a metadata document (root "+rootElement.getNodeName()+")");
		File categoryFolder=new File(scopeFolder, insertConfiguration.category);
		categoryFolder.mkdirs();
		long id=nextId(root);
		Files.copy(metadata.toPath(), new File(categoryFolder, id+".xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
		return id;
	}

	private static synchronized long nextId(File root) throws Exception{
		File counter=new File(root, "last-id");
		long id=counter.exists()?Long.parseLong(new String(Files.readAllBytes(counter.toPath()), StandardCharsets.UTF_8).trim())+1:1;
		Files.write(counter.toPath(), String.valueOf(id).getBytes(StandardCharsets.UTF_8));
		return id;
	}
}
