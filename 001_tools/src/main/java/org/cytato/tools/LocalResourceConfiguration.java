package org.cytato.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.cytato.spatial.data.geonetwork.LoginLevel;
import org.cytato.spatial.data.geonetwork.configuration.Configuration;

/**
 * The catalogue's location and logins, read from a local properties file, or from the resource resConfig
 * (shipped with the module) when that file does not exist. Keys: catalogue.folder ("${user.home}" is
 * replaced), and for each login level <LEVEL>.user and <LEVEL>.password.
 */
public class LocalResourceConfiguration implements Configuration {

	public static final String DEFAULT_FILENAME="geonetwork.properties";
	public static final String DEFAULT_RES_CONFIG="/org/cytato/tools/geonetwork.properties";

	private final Properties props=new Properties();

	public LocalResourceConfiguration(String file, String resConfig) throws IOException {
		File local=new File(file);
		// The local file wins when it exists. getResourceAsStream gives null for a missing
		// resource, which the next line turns into an error naming both places.
		InputStream is=local.exists()?new FileInputStream(local):LocalResourceConfiguration.class.getResourceAsStream(resConfig);
		if(is==null)throw new FileNotFoundException("Neither "+local.getAbsolutePath()+" nor resource "+resConfig+" found");
		try{
			props.load(is);
		}finally{
			is.close();
		}
	}

	@Override
	public String getCatalogueFolder() {
		String folder=props.getProperty("catalogue.folder");
		// Every occurrence of "${user.home}" is replaced. A missing key gives null instead of an
		// error.
		return folder==null?null:folder.replace("${user.home}", System.getProperty("user.home"));
	}

	@Override
	public String getUser(LoginLevel level) {
		// The key is built from the level's string form, e.g. "DEFAULT.user". A missing key gives
		// null.
		return props.getProperty(level+".user");
	}

	@Override
	public String getPassword(LoginLevel level) {
		return props.getProperty(level+".password");
	}
}
