package org.cytato.tools.searchtester.plugin.is;

import java.util.List;
import java.util.Locale;

import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.contentmanagement.gcubedocumentlibrary.views.MetadataView;

public class ISTools {
	
	protected ISClient client;
	protected CYTATOScope scope;
	
	/**
	 * If the implementation lookup fails, the trace is printed and both fields stay null, so later
	 * use of client or scope fails.
	 */
	public ISTools (CYTATOScope scope){
		
		try {
			client = (ISClient) GHNContext.getImplementation (ISClient.class);
			this.scope = scope;
		}
		catch (Exception e) {e.printStackTrace(); }
	
	}
	
	/**
	 * Returns the id of the first bound view similar to the given collection, schema and language,
	 * or null when none is found. If findSimilar throws, similars stays null and the loop below
	 * throws a NullPointerException.
	 */
	public String retrieveMCollectionID(String collectionID, String schemaName,String schemalanguage)
	{
		
		MetadataView view = new MetadataView(scope);
		assert !view.isBound();
		view.setCollectionId(collectionID);
		// The language string is used as given to build a Locale, with no check.
		view.setLanguage(new Locale(schemalanguage));
		view.setSchemaName(schemaName);
		
		List<MetadataView> similars = null;
		try
		{
			similars = view.findSimilar();
		}
		catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
		// only the first similar view is taken
		for(MetadataView similar : similars) {
			
			assert similar.isBound();
			
			
			return similar.id();
		}
		
		return null;
	}

}
