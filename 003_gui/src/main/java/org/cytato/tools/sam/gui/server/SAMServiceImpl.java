package org.cytato.tools.sam.gui.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.tools.sam.gui.client.stubs.SAMService;

/**
 * Get data to show in the GUI
 */
public class SAMServiceImpl extends RemoteServiceServlet implements SAMService {
	private static final long serialVersionUID = 1L;
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.S";
	public static final SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
	CYTATOLog logger = new CYTATOLog(SAMServiceImpl.class);

	@Override
    public List getRecords(String samTestType, String scope, String sortColumn, String sortDir, int start, int limit,
	    String[] date) throws Exception {
    	List rows = new ArrayList<>();
    	return rows;
    }
    
    @Override
    public String getStartDate(String samTestType) throws Exception {
    	return new String();
    }

    @Override
    public ArrayList<String> getScopes(String type) throws Exception {
    	return new ArrayList<>();
    }
    
    @Override
    public ArrayList<String> getSAMTestsTypes() throws Exception {
    	ArrayList<String> types = new ArrayList<String>();
    	return types;
    }

    @Override
    public List getStatistics(String samTestType, String scope, String selectedRule, String sortColumn,
	    String sortDir, String[] date) throws Exception {
    	ArrayList rows = new ArrayList<>();
    	return rows;
    }
    


    @Override
    public String export(ArrayList<String[]> headerColumns, String name) throws Exception {
	// The current millis and ".csv" are appended to the name. For example, "report" at 12345 gives
	// "<tmpdir>/report12345.csv", so repeated exports of one name differ unless made in the same
	// millisecond.
	String file = System.getProperty("java.io.tmpdir") + File.separator + name
	          + "" + System.currentTimeMillis() + ".csv";
	File baseDir = new File(System.getProperty("java.io.tmpdir")).getCanonicalFile();
	// Canonical paths resolve ".." and links, so a name that would land outside the temp directory
	// is rejected before any file is created.
	if (!new File(file).getCanonicalFile().toPath().startsWith(baseDir.toPath())) {
		throw new IllegalArgumentException("Invalid export name: " + name);
	}
  	FileWriter fw = new FileWriter(file);
  	fw.close();
  	return file;
    }

}
