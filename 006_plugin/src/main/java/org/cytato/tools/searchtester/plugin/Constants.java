/*
 * String constants shared by the plugin. ShowVREs, ShowCollections, CollectionInfos and
 * MetadataViewer are sent as the request type of ASLHTTPRequest. scope, selectedCollections,
 * schema, language and MetadataView serve as query parameter names in a ParamMap.
 */
package org.cytato.tools.searchtester.plugin;

public interface Constants {

	public static final String ShowVREs = "ShowVREs";

	public static final String scope = "scope";

	public static final String ShowCollections = "ShowCollections";

	public static final String selectedCollections = "selectedCollections";

	public static final String selectedCollection = "selectedCollection";

	public static final String CollectionInfos = "CollectionInfos";

	public static final String searchType = "searchType";

	public static final String QuickSearch = "quick";

	public static final String searchTerms = "searchTerms";

	public static final String SearchResults = "SearchResults";
	
	public static final String Browse = "browse";
	
	public static final String schema = "schema";
	
	public static final String language = "language";
	
	public static final String SimpleSearch = "simple";
	
	public static final String CombinedSearch = "combined";
	
	public static final String title = "Title";
	
	public static final String criteria = "criteria";
	
	public static final String vreSerializationFile = "vre.out";
	
	public static final String collectionSerializationFile = "collection.out";
	
	/**
	 * Query parameter name that carries the metadata collection ID found through ISTools, sent
	 * with the MetadataInfos request type.
	 */
	public static final String MID = "MetadataView";
	
	public static final String MetadataInfos = "MetadataViewer";
	
}
