package org.cytato.tools.searchtester.plugin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Schemata, fields and metadata records of one collection. The per-schema maps are keyed by
 * Schema, so lookups depend on Schema.equals and hashCode.
 */
public class CollectionInfo implements Serializable {

	private static final long serialVersionUID = 8636947867093346645L;

	/**
	 * The getters return these lists themselves, so changes made by callers show up here.
	 */
	ArrayList<Schema> availableSchemata = new ArrayList<Schema>();
	ArrayList<String> availableBrowsableFields = new ArrayList<String>();
	HashMap<Schema, ArrayList<String>> availableSearchableFields = new HashMap<Schema, ArrayList<String>>();
	HashMap<Schema, ArrayList<String>> availableSortableFields = new HashMap<Schema, ArrayList<String>>();
	HashMap<Schema, String> metadataRecords = new HashMap<Schema, String>();
	private String id = "";
	private String name = "";

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Keeps one record per schema; a later put for an equal schema replaces the earlier record.
	 */
	public void addMetadataRecord(Schema schema, String metadata) {
		this.metadataRecords.put(schema, metadata);
	}

	public String getMetadataRecord(Schema schema) {
		return this.metadataRecords.get(schema);
	}

	public void addSchema(String name, String language) {
		this.availableSchemata.add(new Schema(name, language));
	}

	public void addBrowsableField(String field) {
		this.availableBrowsableFields.add(field);
	}

	/**
	 * Stores the caller's list itself and replaces any list already held for an equal schema.
	 */
	public void addSearchableFields(Schema schema, ArrayList<String> fields) {
		this.availableSearchableFields.put(schema, fields);
	}

	public void addSortableFields(Schema schema, ArrayList<String> fields) {
		this.availableSortableFields.put(schema, fields);

	}

	/**
	 * Returns null when no fields were recorded for that schema.
	 */
	public ArrayList<String> getSortableFields(Schema schema) {
		return this.availableSortableFields.get(schema);
	}

	public ArrayList<String> getSearchableFields(Schema schema) {
		return this.availableSearchableFields.get(schema);
	}

	/**
	 * @return the availableSchemata
	 */
	public ArrayList<Schema> getAvailableSchemata() {
		return availableSchemata;
	}

	/**
	 * @param availableSchemata
	 *            the availableSchemata to set
	 */
	public void setAvailableSchemata(ArrayList<Schema> availableSchemata) {
		this.availableSchemata = availableSchemata;
	}

	/**
	 * @return the availableBrowsableFields
	 */
	public ArrayList<String> getAvailableBrowsableFields() {
		return availableBrowsableFields;
	}

	/**
	 * @param availableBrowsableFields
	 *            the availableBrowsableFields to set
	 */
	public void setAvailableBrowsableFields(
			ArrayList<String> availableBrowsableFields) {
		this.availableBrowsableFields = availableBrowsableFields;
	}

	/**
	 * This is an inner class, so every Schema holds its CollectionInfo and is serialized together
	 * with it. Instances are created through addSchema.
	 */
	public class Schema implements Serializable {
		private static final long serialVersionUID = -6387320581986897759L;
		private String name;
		private String language;

		public Schema(String name, String language) {
			super();
			this.name = name;
			this.language = language;
		}

		/**
		 * @return the name
		 */
		public String getName() {
			return name;
		}

		/**
		 * @param name
		 *            the name to set
		 */
		public void setName(String name) {
			this.name = name;
		}

		/**
		 * @return the language
		 */
		public String getLanguage() {
			return language;
		}

		/**
		 * @param language
		 *            the language to set
		 */
		public void setLanguage(String language) {
			this.language = language;
		}

		/**
		 * Schemas are equal when both language and name match. This schema's language must be
		 * non-null, and its name must be too once the languages match.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof Schema) {
				Schema schema = (Schema) obj;
				return this.language.equals(schema.language)
						&& this.name.equals(schema.name);
			} else
				return false;
		}

		@Override
		public int hashCode() {
			return Objects.hash(name, language);
		}
	}
}
