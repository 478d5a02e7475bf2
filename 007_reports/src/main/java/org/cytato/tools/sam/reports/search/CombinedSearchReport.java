/*
 * Report of a combined search. Six own fields are declared through the super constructor, and each
 * setter writes its string into the inherited fields map under the identical key, so a setter and
 * its constructor name must stay spelled alike.
 */
package org.cytato.tools.sam.reports.search;

import org.cytato.tools.sam.reports.XMLReport;

/**
 * A search on a collection's metadata schema with named criteria.
 */
public class CombinedSearchReport extends XMLReport {

	public CombinedSearchReport() {
		// ReportStoreTest expects these six names, in this order, to follow the common fields
		// class, error, executionTime, result, time and vre.
		super("schemaName", "schemaLanguage", "criteriaNames", "criteriaValues", "collectionName", "collectionID");
	}

	public void setSchemaName(String schemaName) {
		fields.put("schemaName", schemaName);
	}

	public void setSchemaLanguage(String schemaLanguage) {
		fields.put("schemaLanguage", schemaLanguage);
	}

	/**
	 * The criteria names and the criteria values are each one plain string here; the test stores
	 * "Title" and "fish".
	 */
	public void setCriteriaNames(String criteriaNames) {
		fields.put("criteriaNames", criteriaNames);
	}

	public void setCriteriaValues(String criteriaValues) {
		fields.put("criteriaValues", criteriaValues);
	}

	public void setCollectionName(String collectionName) {
		fields.put("collectionName", collectionName);
	}

	public void setCollectionID(String collectionID) {
		fields.put("collectionID", collectionID);
	}
}
