package org.cytato.tools.sam.gui.client.stubs;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.ArrayList;
import java.util.List;

/**
 * Client side SAM service interface
 */
public interface SAMService extends RemoteService {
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
	 * @throws Exception
	 */
    public List getRecords(String samTestType, String scope, String sortColumn, String sortDir, int start,
	    int limit, String[] date) throws Exception;
    
   
    /**
     * Get earliest test run date
     * 
     * @param samTestType
     * @throws Exception
     */
    public String getStartDate(String samTestType) throws Exception;

    /**
     * Get scopes
     * 
     * @param samTestType
     * @throws Exception
     */
    public ArrayList<String> getScopes(String samTestType) throws Exception;
    
    
    /**
     * Get sam test types
     * 
     * @throws Exception
     */
    public ArrayList<String> getSAMTestsTypes() throws Exception;

    /**
     * Get statistics
     * 
     * @param samTestType
     * @param scope
     * @param selectedRule
     * @param sortColumn
     * @param sortDir
     * @param date
     * @throws Exception
     */
    public List getStatistics(String samTestType, String scope, String selectedRule, String sortColumn,
	    String sortDir, String[] date) throws Exception;

    /**
     * Export records to a file and return its path
     * 
     * @param headerColumns
     * @param name
     * @throws Exception
     */
    public String export(ArrayList<String[]> headerColumns, String name)
	    throws Exception;
}
