/*
 * Report of a browse. The super constructor declares three own fields (field, collectionName and
 * collectionID), and each setter stores its string in the inherited fields map under the matching
 * key.
 */
package org.cytato.tools.sam.reports.search;

import org.cytato.tools.sam.reports.XMLReport;

/**
 * A browse on one field of one collection.
 */
public class BrowseReport extends XMLReport {

	public BrowseReport() {
		super("field", "collectionName", "collectionID");
	}

	public void setField(String field) {
		fields.put("field", field);
	}

	public void setCollectionName(String collectionName) {
		fields.put("collectionName", collectionName);
	}

	public void setCollectionID(String collectionID) {
		fields.put("collectionID", collectionID);
	}
}
