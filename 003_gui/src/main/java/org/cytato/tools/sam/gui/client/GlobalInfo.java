/*
 * Holds the GUI's current filter choices (report type, scope, dates, grouping and graph index) in
 * one shared instance reached through get(), and builds display titles from them. The title
 * methods and reset() read and write get() rather than this. A separately constructed instance
 * therefore still reports and changes the shared state.
 */
package org.cytato.tools.sam.gui.client;

public class GlobalInfo {

	/**
	 * This is the default report type, and reset() restores it. getShortTestType cuts it down to
	 * "QuickSearchReport".
	 */
	private String baseSelectedTestType="org.cytato.tools.sam.reports.search.QuickSearchReport";

	private String selectedTestType=baseSelectedTestType;
	private String selectedScope="";
	private String startdate="";
	private String enddate="";
	private String grouping="";
	private String graphIndex="";

	private static GlobalInfo singleton = null;

	/**
	 * The instance is created lazily on the first call, and every later call returns that same
	 * object.
	 */
	public static GlobalInfo get(){

		if (singleton==null)
			singleton = new GlobalInfo();

		return singleton;

	}

	public GlobalInfo() {
		super();
	}


	public String[] getDates(){
		return new String[]{getStartdate(),getEnddate()};
	}
	
	public String getGrouping() {
		return grouping;
	}
	public void setGrouping(String grouping) {
		this.grouping = grouping;
	}
	public String getStartdate() {
		return startdate;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getSelectedTestType() {
		return selectedTestType;
	}
	public void setSelectedTestType(String selectedTestType) {
		this.selectedTestType = selectedTestType;
	}
	public String getSelectedScope() {
		return selectedScope;
	}
	public void setSelectedScope(String selectedScope) {
		this.selectedScope = selectedScope;
	}

	/**
	 * Each filter part is appended only when it is non-empty. For example, type "Results" with
	 * scope "s1" and no dates gives "Showing Results for SAM Test Report Type QuickSearchReport
	 * for Scope  s1". An empty test type adds a single space.
	 */
	public String getTitle(String type){
		return "Showing "+type+
				(get().getSelectedTestType().compareTo("")==0?" ":" for SAM Test Report Type "+getShortTestType())+
				(get().getSelectedScope().compareTo("")==0?"":" for Scope  "+get().getSelectedScope())+
				(get().getStartdate().compareTo("")==0?"":" from Date "+get().getStartdate())+
				(get().getEnddate().compareTo("")==0?"":" to Date "+get().getEnddate());
	}

	public String getStatisticTitle(String type){
		return getTitle(type)+
				(get().getGrouping().compareTo("")==0?"":" grouped by  "+get().getGrouping());
	}
	
	
	/**
	 * The label comes from graphIndex. When the grouping is not "result" and the index is
	 * "NumberOfTests", the label becomes "% Success Tests", which mirrors
	 * ColumnDefinition.GetStatisticModel.
	 */
	public String getGraphTitle(String indexType){
		return getStatisticTitle(get().getGrouping().compareTo("result")!=0 && get().getGraphIndex().compareTo("NumberOfTests")==0?"% Success Tests"
				:get().getGraphIndex());
	}

	/**
	 * The start and end dates are left as they were. Only scope, type, grouping and graph index
	 * are cleared.
	 */
	public void reset(){
		get().setSelectedScope("");
		get().setSelectedTestType(baseSelectedTestType);
		get().setGrouping("");
		get().setGraphIndex("");
	}

	/**
	 * If the name has no dot, lastIndexOf gives -1, so the substring starts at 0 and the whole
	 * name is returned.
	 */
	private String getShortTestType(){
		return get().getSelectedTestType().substring(get().getSelectedTestType().lastIndexOf(".")+1);
	}


	public String getGraphIndex() {
		return graphIndex;
	}
	public void setGraphIndex(String graphIndex) {
		this.graphIndex = graphIndex;
	}

}
