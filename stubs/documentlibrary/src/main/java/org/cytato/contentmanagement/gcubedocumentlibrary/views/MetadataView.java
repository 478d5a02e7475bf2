/* Stand-in for the document library's metadata view (not served): the metadata records of one
 * collection in one schema and language. In the information system (see ISClient) such a view is a
 * metadata collection: a GenericResource with SecondaryType MetadataCollection whose Body holds
 * RelatedCollectionID, SchemaName, SchemaLanguage and Records. findSimilar() gives a bound view
 * (its id is the profile's ID) for each such profile in the view's scope with the view's
 * collection, schema and language. */
package org.cytato.contentmanagement.gcubedocumentlibrary.views;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.informationsystem.client.AtomicCondition;
import org.cytato.common.core.informationsystem.client.ISClient;
import org.cytato.common.core.informationsystem.client.queries.CYTATOGenericResourceQuery;
import org.cytato.common.core.resources.CYTATOGenericResource;
import org.cytato.common.core.scope.CYTATOScope;

public class MetadataView {

	public static final String SECONDARY_TYPE = "MetadataCollection";

	private final CYTATOScope scope;

	private String id, collectionId, schemaName;

	private Locale language;

	public MetadataView(CYTATOScope scope) { this.scope = scope; }

	public boolean isBound() { return id != null; }

	public String id() { return id; }

	public void setCollectionId(String collectionId) { this.collectionId = collectionId; }

	public void setSchemaName(String schemaName) { this.schemaName = schemaName; }

	public void setLanguage(Locale language) { this.language = language; }

	public List<MetadataView> findSimilar() throws Exception {
		ISClient client = GHNContext.getImplementation(ISClient.class);
		CYTATOGenericResourceQuery query = client.getQuery(CYTATOGenericResourceQuery.class);
		query.addAtomicConditions(new AtomicCondition("/Profile/SecondaryType", SECONDARY_TYPE),
				new AtomicCondition("/Profile/Body/RelatedCollectionID", collectionId),
				new AtomicCondition("/Profile/Body/SchemaName", schemaName),
				new AtomicCondition("/Profile/Body/SchemaLanguage", language.getLanguage()));
		List<MetadataView> similars = new ArrayList<MetadataView>();
		for (CYTATOGenericResource r : client.execute(query, scope)) {
			MetadataView view = new MetadataView(scope);
			view.id = r.getID();
			view.collectionId = collectionId;
			view.schemaName = schemaName;
			view.language = language;
			similars.add(view);
		}
		return similars;
	}
}
