/*
 * Maps report type class names to the gwt-ext record definitions that list the fields a grid row
 * reads. It also builds the records for the statistics and scope grids. Every type record starts
 * with class, error, executionTime, result, time and vre, then adds fields specific to that
 * report. Records for known types are shared static instances. The statistics and scope records
 * are built new on each call.
 */
package org.cytato.tools.sam.gui.client;

import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.FloatFieldDef;
import com.gwtext.client.data.IntegerFieldDef;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.StringFieldDef;

public class RecordDefinition {





	/**
	 * The match is an exact comparison of the full class name. The three informationsystem report
	 * types share ISRecord. A null type throws NullPointerException.
	 */
	public static RecordDef getRecordDef(String type){


		if (type.compareTo("org.cytato.tools.sam.reports.search.QuickSearchReport") == 0)
			return QuickSearchRecord;
		if (type.compareTo("org.cytato.tools.sam.reports.search.SimpleSearchReport") == 0)
			return SimpleSearchRecord;
		if (type.compareTo("org.cytato.tools.sam.reports.search.BrowseReport") == 0)
			return  BrowseSearchRecord;
		if (type.compareTo("org.cytato.tools.sam.reports.search.CombinedSearchReport") == 0)
			return CombinedSearchRecord;
		if (type.compareTo("org.cytato.tools.sam.reports.informationsystem.ProfileOperationReport") == 0 ||
				(type.compareTo("org.cytato.tools.sam.reports.informationsystem.QueryOperationReport") == 0)||
				(type.compareTo("org.cytato.tools.sam.reports.informationsystem.WSResourceOperationReport") == 0))
			return ISRecord;


		// Any unrecognised type ends here, so callers must cope with a null RecordDef.
		return null;

	}

	/**
	 * The quick search record adds only the search "term". Like every other field in these type
	 * records, executionTime is declared as a string.
	 */
	public static RecordDef QuickSearchRecord=new RecordDef(new FieldDef[]{
			new StringFieldDef("class"),
			new StringFieldDef("error"),
			new StringFieldDef("executionTime"),
			new StringFieldDef("result"),
			new StringFieldDef("time"),
			new StringFieldDef("vre"),
			new StringFieldDef("term")
	});


	/**
	 * The combined search record carries the schema, paired criteria names and values, and the
	 * target collection.
	 */
	public static RecordDef CombinedSearchRecord=new RecordDef(new FieldDef[]{
			new StringFieldDef("class"),
			new StringFieldDef("error"),
			new StringFieldDef("executionTime"),
			new StringFieldDef("result"),
			new StringFieldDef("time"),
			new StringFieldDef("vre"),
			new StringFieldDef("schemaName"),
			new StringFieldDef("schemaLanguage"),
			new StringFieldDef("criteriaNames"),
			new StringFieldDef("criteriaValues"),
			new StringFieldDef("collectionName"),
			new StringFieldDef("collectionID") 			
	});

	/**
	 * The simple search record is the quick search fields plus the collection's name and ID.
	 */
	public static RecordDef SimpleSearchRecord=new RecordDef(new FieldDef[]{
			new StringFieldDef("class"),
			new StringFieldDef("error"),
			new StringFieldDef("executionTime"),
			new StringFieldDef("result"),
			new StringFieldDef("time"),
			new StringFieldDef("vre"),
			new StringFieldDef("term"),
			new StringFieldDef("collectionName"),
			new StringFieldDef("collectionID") 
	});

	/**
	 * The browse record uses "field" where the search records use "term", and it also carries the
	 * collection.
	 */
	public static RecordDef BrowseSearchRecord=new RecordDef(new FieldDef[]{
			new StringFieldDef("class"),
			new StringFieldDef("error"),
			new StringFieldDef("executionTime"),
			new StringFieldDef("result"),
			new StringFieldDef("time"),
			new StringFieldDef("vre"),
			new StringFieldDef("field"),
			new StringFieldDef("collectionName"),
			new StringFieldDef("collectionID") 
	});
	
	/**
	 * The informationsystem record describes the targeted GHN name, the operation performed and
	 * the target service name.
	 */
	public static RecordDef ISRecord=new RecordDef(new FieldDef[]{
			new StringFieldDef("class"),
			new StringFieldDef("error"),
			new StringFieldDef("executionTime"),
			new StringFieldDef("result"),
			new StringFieldDef("time"),
			new StringFieldDef("vre"),
			new StringFieldDef("targetGHNName"),
			new StringFieldDef("operation"),
			new StringFieldDef("targetServiceName")
	});

	
	
	/**
	 * The group argument names the string field that holds each row's group value, which is the
	 * first column in ColumnDefinition.GetStatisticModel. AvgExecutionTime is a float and
	 * NumberOfTests an integer, unlike the string fields in the type records.
	 */
	public static RecordDef getStatisticsRecord(String group){

		return new RecordDef(new FieldDef[]{
				new FloatFieldDef("AvgExecutionTime"),
				new IntegerFieldDef("NumberOfTests"),
				new StringFieldDef(group)
		});
	}
	
	
	/**
	 * Holds the single "scope" field used for the list of available scopes.
	 */
	public static RecordDef getScopeRecord(){

		return new RecordDef(new FieldDef[]{
				new StringFieldDef("scope")
		});
	}

	

}
