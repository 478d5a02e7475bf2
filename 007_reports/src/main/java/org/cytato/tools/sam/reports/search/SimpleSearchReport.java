/*
 * Adds a collection to the quick search. The protected QuickSearchReport constructor gets term,
 * collectionName and collectionID, so setTerm is inherited and only the two collection setters
 * live here.
 */
package org.cytato.tools.sam.reports.search;

/**
 * A search with one term on one collection.
 */
public class SimpleSearchReport extends QuickSearchReport {

	public SimpleSearchReport() {
		super("term", "collectionName", "collectionID");
	}

	public void setCollectionName(String collectionName) {
		fields.put("collectionName", collectionName);
	}

	public void setCollectionID(String collectionID) {
		fields.put("collectionID", collectionID);
	}
}
