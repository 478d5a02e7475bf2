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
	 * If the implementation lookup fails, the trace is printed and client stays null.
	 */
	public ISTools (CYTATOScope scope){
		
		this.scope = scope;
		try {
			client = GHNContext.getImplementation (ISClient.class);
		}
		catch (Exception e) {e.printStackTrace(); }
	
	}
	
	/**
	 * Returns the id of the first bound view similar to the given collection, schema and language,
	 * or null when none is found. If findSimilar throws, its exception reaches the caller.
	 */
	public String retrieveMCollectionID(String collectionID, String schemaName,String schemaLanguage) throws Exception
	{
		
		MetadataView view = new MetadataView(scope);
		assert !view.isBound();
		view.setCollectionId(collectionID);
		// The language string is used as given to build a Locale, with no check.
		view.setLanguage(new Locale(schemaLanguage));
		view.setSchemaName(schemaName);
		
		List<MetadataView> similars = null;
		try
		{
			similars = view.findSimilar();
		}
		catch (Exception e) {
			
			throw e;
			
		}
		
		// only the first similar view is taken
		for(MetadataView similar : similars) {
			
			assert similar.isBound();
			
			
			return similar.id();
		}
		
		return null;
	}

}
