package org.cytato.tools.sam.gui.client.stubs;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Client side SAM async service interface
 */
public interface SAMServiceAsync {

	/**
	 * Get scopes
	 * 
	 * @param samTestType
	 * @param callback
	 */
	void getScopes(String samTestType, AsyncCallback<ArrayList<String>> callback);

	/**
	 * Get earliest test run date
	 * 
	 * @param samTestType
	 * @param callback
	 */
	void getStartDate(String samTestType, AsyncCallback<String> callback);
	
	/**
	 * Get sam types
	 * 
	 * @param callback
	 */
	void getSAMTestsTypes(AsyncCallback<ArrayList<String>> callback);

	/**
	 * Get records
	 * 
	 * @param samTestType
	 * @param scope
	 * @param sortColumn
	 * @param sortDir
	 * @param start
	 * @param limit
	 * @param date
	 * @param callback
	 */
	void getRecords(String samTestType, String scope, String sortColumn, String sortDir, int start,
			int limit, String[] date, AsyncCallback<List> callback);

	/**
	 * Get statistics
	 * 
	 * @param samTestType
	 * @param scope
	 * @param selectedRuletype
	 * @param sortColumn
	 * @param sortDir
	 * @param date
	 * @param callback
	 */
	void getStatistics(String samTestType, String scope, String selectedRuletype,
			String sortColumn, String sortDir, String[] date, AsyncCallback<List> callback);

	/**
	 * Export records to a file and return its path
	 * 
	 * @param headerColumns
	 * @param name
	 * @param callback
	 */
	void export(ArrayList<String[]> headerColumns, String name,
			AsyncCallback<String> callback);

}
