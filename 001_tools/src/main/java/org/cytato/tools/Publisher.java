/*
 * Publishes the XML files found in a base folder's subfolders to GeoNetwork, one subfolder per
 * scope. execute checks the base folder and prepares a temp directory under java.io.tmpdir. For
 * each non-hidden first-level entry it sets the scope token, initializes the parent scopes, logs
 * in, and inserts each XML file that has no copy yet in that scope's temp folder. A temp copy
 * marks a file as published, so a rerun skips it unless destroyTemp empties the temp directory
 * first. Subclasses supply the Configuration for every GeoNetwork.get call, and setBaseFolder must
 * be called before execute.
 */
package org.cytato.tools;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.cytato.spatial.data.geonetwork.GeoNetwork;
import org.cytato.spatial.data.geonetwork.GeoNetworkPublisher;
import org.cytato.spatial.data.geonetwork.LoginLevel;
import org.cytato.spatial.data.geonetwork.configuration.Configuration;
import org.cytato.spatial.data.geonetwork.utils.ScopeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Publisher {

	private static final Logger log = LoggerFactory.getLogger(Publisher.class);
	
	private static final String TEMP_NAME="GN_PUBLISH";
	
	private String baseFolder=null;
	
	private boolean destroyTemp=false;
	
	public void execute(){
		
		log.debug("Starting publishing, baseFolder is : {} ",baseFolder);
		// Fails before any temp setup if setBaseFolder was never called.
		if(baseFolder==null)throw new RuntimeException("Base fodler is null");
		
		File baseFolderDir =new File(baseFolder);
		if(!baseFolderDir.exists())throw new RuntimeException("Base folder not found");
		if(!baseFolderDir.canRead())throw new RuntimeException("Cannot read base folder");
		if(!baseFolderDir.isDirectory())throw new RuntimeException("Base folder is not a dir");
		
		
		// The name is fixed, so the folder survives between runs and keeps the copies that mark
		// earlier publications.
		File temp=new File(System.getProperty("java.io.tmpdir"),TEMP_NAME);
		if(temp.exists()){
			log.debug("Found temp folder "+temp.getAbsolutePath());
			// Without destroyTemp the old copies stay, so files already recorded there are skipped
			// rather than published again.
			if(destroyTemp){
				log.debug("Cleaning temp .. ");
				try {
					FileUtils.cleanDirectory(temp);
				} catch (IOException e) {
				 throw new RuntimeException("Unable to clean temp ",e);
				}
			}
		}else{
			log.debug("Creating temp folder .. ");
			temp.mkdirs();
		}
		
		log.debug("Getting baseFolder info ..");
		
		
		// Each entry is handled on its own: any failure inside is caught and logged at the end of
		// the loop body, and the next folder still runs.
		for(File firstLevel: baseFolderDir.listFiles(NOT_HIDDEN)){
			try{
			String scope=folderNameToScope(firstLevel.getName());
			log.debug("Found folder {}, assuming scope {} ",firstLevel.getName(),scope);
			
			// Each first-level folder name is read as a scope, e.g. "cytato_devsec" becomes
			// "cytato/devsec".
			TokenSetter.set(scope);
			ArrayList<String> parents=ScopeUtils.getParentScopes();
			log.debug("Initializing parent scope configuration, parents are : "+parents);
			// Parent scopes are visited from the root down, e.g. "/cytato" then "/cytato/devsec",
			// each getting a GeoNetwork instance before the target scope.
			String scopeString="/";
			for(String parent: parents){
				scopeString+=parent;
				TokenSetter.set(scopeString);
				GeoNetwork.get(getConfiguration());
				scopeString+="/";
			}
			log.debug("Logging in default");
			// The parent loop leaves the token on the last parent prefix, so the target scope is
			// restored before the publisher is obtained and logged in.
			TokenSetter.set(scope);
			
			GeoNetworkPublisher publisher=GeoNetwork.get(getConfiguration());
			publisher.login(LoginLevel.DEFAULT);
			
			//create temp
			File currentScopeTemp=new File(temp,firstLevel.getName());
			currentScopeTemp.mkdirs();
			
			//Iterating over folder files
			
			File[] toPublishFiles=firstLevel.listFiles(XML_FILTER);
			log.debug("Found {} xml to publish in current scope {} ",toPublishFiles.length,scope);
			long currentCount=0;
			for(File toPublish:toPublishFiles){
				File publishedCopy=null;
				
				try{
					log.debug("Checking {} ",toPublish.getName());
					publishedCopy=new File(currentScopeTemp,toPublish.getName());
					
					// An existing copy means an earlier run already inserted this file.
					if(publishedCopy.exists()){
						log.debug("Found copy file {} ",publishedCopy.getAbsolutePath());
						
					}else{
						// Insertion comes before the copy, so a copy exists only after the insert
						// succeeded.
						publisher.insertMetadata(publisher.getCurrentUserConfiguration("dataset", "_none_"), toPublish);
						log.debug("Published file {}, copying..",toPublish.getAbsolutePath());
						FileUtils.copyFile(toPublish, publishedCopy);
						currentCount++;
					}
					
				}catch(Throwable t){
					log.warn("Unable to publish {}.",toPublish.getAbsolutePath(),t);
					// If copyFile fails partway, deleting the copy stops an unfinished file from
					// counting as published, so the next run retries it.
					if(publishedCopy!=null)FileUtils.deleteQuietly(publishedCopy);
				}
			}
			File[] publishedFiles=currentScopeTemp.listFiles(XML_FILTER);
			int totalPublishedCount=publishedFiles.length;
			log.debug("Published {} files, total count in publishedFolder {}",currentCount,totalPublishedCount);
			// For example, 10 source files with 2 failures leave 8 copies, so this throws and the
			// whole folder is logged as failed. Copies left by earlier runs also count toward the
			// total.
			if(totalPublishedCount!=toPublishFiles.length)throw new Exception("Incoherent file number between "+firstLevel.getAbsolutePath()+" and "+currentScopeTemp.getAbsolutePath());
			}catch(Throwable t){
				log.warn("ERRORS WHILE TRYING TO HANDLE FOLDER {}.",firstLevel.getAbsolutePath(),t);
			}
		}
		

		
		
		
		
		
	}
	
	public void setBaseFolder(String baseFolder) {
		this.baseFolder = baseFolder;
	}
	
	public void setDestroyTemp(boolean destroyTemp) {
		this.destroyTemp = destroyTemp;
	}
	
	/**
	 * Every underscore becomes a slash, e.g. "a_b_c" gives "a/b/c", so a scope part cannot itself
	 * contain an underscore.
	 */
	public static String folderNameToScope(String folderName){
		return folderName.replace("_", "/");
	}
	public abstract Configuration getConfiguration();
	
	public final static FileFilter NOT_HIDDEN=new FileFilter() {
		
		@Override
		public boolean accept(File pathname) {
			return !pathname.isHidden();
		}
	};

	/**
	 * The suffix check is case-sensitive, so "data.XML" is not published.
	 */
	public final static FileFilter XML_FILTER=new FileFilter() {
		
		@Override
		public boolean accept(File pathname) {
			if(!pathname.isHidden()&&pathname.getName().endsWith(".xml"))return true;
			else return false;
		}
	};
	
	
	public static void main(String[] args) {
		System.out.println("Instantiating publisher..");
		Publisher pub=new Publisher() {
			@Override
			public Configuration getConfiguration() {
				try {
					return new LocalResourceConfiguration(LocalResourceConfiguration.DEFAULT_FILENAME, LocalResourceConfiguration.DEFAULT_RES_CONFIG);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		
		
		pub.setBaseFolder("/home/user/workspaces/GNMigration/TEST");

		System.out.println("Launching..");
		
		pub.execute();
		
	}
	
	
}
