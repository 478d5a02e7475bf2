/*
 * Builds the gwt-ext column models for two grids: one lists individual test results, and the other
 * shows statistics grouped by a field. In the statistics grid the first column's header and data
 * field are both the group name, so it lines up with RecordDefinition.getStatisticsRecord(group).
 */
package org.cytato.tools.sam.gui.client;

import com.gwtext.client.widgets.grid.BaseColumnConfig;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;

public class ColumnDefinition {

	public static ColumnModel BaseColumnModel(){


		// Each ColumnConfig pairs a header with a record field. The "scope" header reads the "vre"
		// field. Only the result column has a ColumnRenderer, which colours its cells.
		ColumnModel basecol = new ColumnModel(new BaseColumnConfig[] {
				new ColumnConfig("scope", "vre", 250, true, null, "scope"),
				new ColumnConfig("time", "time", 150, true, null, "time"),
				new ColumnConfig("exec. Time", "executionTime", 80, true,null, "exec. Time"),
				new ColumnConfig("result", "result", 150, true,new ColumnRenderer()  , "result"),
				new ColumnConfig("error", "error", 200, true, null, "error")
		});

		return basecol;

	}



	public static ColumnModel GetStatisticModel(String group){


		ColumnModel col=null;
		// A null group throws NullPointerException here. For any grouping other than "result", the
		// same NumberOfTests field gets the header "% Success Tests", which matches the rule in
		// GlobalInfo.getGraphTitle.
		if(group.compareTo("result")==0)
			col=new ColumnModel(new BaseColumnConfig[] {
					new ColumnConfig(group, group, 300, true, null, group),
					new ColumnConfig("Test Count", "NumberOfTests", 150, true, null, "Test Count"),
					new ColumnConfig("Avg Exec Time", "AvgExecutionTime", 150, true, null, "Avg Exec Time"),
		});

		else
			col=new ColumnModel(new BaseColumnConfig[] {
					new ColumnConfig(group, group, 300, true, null, group),
					new ColumnConfig("% Success Tests", "NumberOfTests", 150, true, null, "% Success Tests"),
					new ColumnConfig("Avg Exec Time", "AvgExecutionTime", 150, true, null, "Avg Exec Time"),
		});



		return col;

	}

}
