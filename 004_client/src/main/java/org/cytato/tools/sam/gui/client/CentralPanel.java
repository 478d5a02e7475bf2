/*
 * Builds the main content panel that stacks the records grid above the statistics panel, both
 * stretched to the panel width inside an 800-pixel framed panel. Each time the panel is shown,
 * both grids reload their stores so they match the current selections.
 */
package org.cytato.tools.sam.gui.client;

import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.event.PanelListenerAdapter;

/**
 * The Class CentralPanel.
 */
public class CentralPanel extends Panel{

    /** The grid. */
    public RecordsLiveGrid grid;
	
	/** The statistics. */
	public StatisticsPanel statistics;
		
	/**
	 * Instantiates a new central panel.
	 */
	CentralPanel(){
		this.grid = new RecordsLiveGrid();
		
		this.statistics = new StatisticsPanel();
		
		setHeight(800);
		// add grid panel
		grid.setAutoWidth(true);
		statistics.setAutoWidth(true);
		add(grid);
		add(statistics);
		
	    setFrame(true);
	    
		addListener(new PanelListenerAdapter() {
			@Override
			public void onShow(Component component) {
				grid.getStore().reload();
				statistics.grid.getStore().reload();
				
			}			
			
		});
		
	}
		
}
