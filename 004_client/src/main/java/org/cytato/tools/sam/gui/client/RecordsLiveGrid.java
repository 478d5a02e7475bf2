/*
 * Shows records in a buffered live grid with remote sorting, whose store and columns come from
 * Stores and ColumnDefinition according to the current GlobalInfo selection. Selecting a row
 * copies its record, cuts the leading path segment off its vre value and opens it as a detail tab.
 * updateGrid rebuilds the store and column model after the selected test type or scope changes,
 * then shows the grid again.
 */
package org.cytato.tools.sam.gui.client;

import com.gwtext.client.core.Function;
import com.gwtext.client.data.Record;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.event.PanelListenerAdapter;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.RowSelectionModel;
import com.gwtext.client.widgets.grid.event.RowSelectionListenerAdapter;
import com.gwtext.client.widgets.layout.AnchorLayout;

import org.cytato.portlets.widgets.gcubelivegrid.client.data.BufferedStore;
import org.cytato.portlets.widgets.gcubelivegrid.client.livegrid.BufferedGridPanel;
import org.cytato.portlets.widgets.gcubelivegrid.client.livegrid.BufferedGridToolbar;
import org.cytato.portlets.widgets.gcubelivegrid.client.livegrid.BufferedGridView;

/**
 * The Class RecordsLiveGrid.
 */
public class RecordsLiveGrid  extends BufferedGridPanel{
	
	/** The store. */
	protected BufferedStore store = null;
	
	/** The colmodel. */
	protected ColumnModel colmodel = null;
		
	/**
	 * Single-row selection model, shared by the row listener and the deferred first-row selection
	 * below.
	 */
	final RowSelectionModel sm = new RowSelectionModel(true);
	
	/**
	 * Instantiates a new records live grid.
	 */
	public RecordsLiveGrid() {
		setTitle(getGridTitle());
		setFrame(true);
		setLayout(new AnchorLayout());  
		setPaddings(0);
		BufferedGridView view = new BufferedGridView();  
		view.setLoadMask("Wait ...");
		view.setNearLimit(300);
		view.setForceFit(true);
		
		sm.addListener(new RowSelectionListenerAdapter() {
			
			public void onRowSelect(RowSelectionModel sm, int rowIndex,
					Record record) {
				// Working on a copy leaves the grid's own record unchanged when vre is rewritten
				// for the detail tab.
				Record copy = record.copy();
				// The first character is dropped and everything before the next slash is cut:
				// "/a/b/c" gives rest "a/b/c", index 1 and vre "/b/c"; with no further slash, vre
				// stays as it was.
				String rest = copy.getAsString("vre").substring(1);
				int index = -1;
				if ( (index = rest.indexOf("/")) != -1 ){
					copy.set("vre", rest.substring(index));
				}
					
				SAMPortletUI.get().tree.detail.addTab(copy);
				
			}
		});
        setSelectionModel(sm);
        // Selecting the first row waits until the grid has rendered, with a 10 ms delay, so its
        // detail tab opens only once the grid exists.
        doOnRender(new Function() {
			public void execute() {
				sm.selectFirstRow();
			}
		}, 10);
		
		this.store = Stores.getStore(GlobalInfo.get());
			
		// Get the top toolbar for the grid
		BufferedGridToolbar toolbar = new BufferedGridToolbar(view);
		toolbar.setDisplayInfo(true);
		
		this.colmodel = ColumnDefinition.BaseColumnModel();
		
		setStore(store);
		// With remote sorting, a column sort becomes a request to the server instead of a reorder
		// of the loaded rows.
		getStore().setRemoteSort(true);
		setColumnModel(colmodel);
		setEnableDragDrop(false);
		setView(view);
		setAutoWidth(true);
		setTopToolbar(toolbar);
		setHeight(400);
		getView().setAutoFill(true);
		setStripeRows(true);
		setAutoScroll(true);
		setFrame(true);
		setTrackMouseOver(true);
		setAutoExpandColumn(0);
		addListener(new PanelListenerAdapter() {
			@Override
			public void onShow(Component component) {
				// Reloading on every show keeps the rows in line with the current selection.
				super.onShow(component);
				store.reload();
			}
		});
	}

	/**
	 * Gets the grid title.
	 *
	 * @return the grid title
	 */
	private String getGridTitle(){
		return GlobalInfo.get().getTitle("Records");
	}
	
	/**
	 * Update grid.
	 */
	public void updateGrid(){
		setTitle(getGridTitle());
		// A new store and column model are built from the current GlobalInfo so a changed test
		// type or scope takes effect; reconfigure swaps both in before show() displays the grid.
		this.store = Stores.getStore(GlobalInfo.get());
		this.colmodel = ColumnDefinition.BaseColumnModel();
		colmodel.setDefaultSortable(true);
		reconfigure(store, colmodel);
		show();
	}
		

}
