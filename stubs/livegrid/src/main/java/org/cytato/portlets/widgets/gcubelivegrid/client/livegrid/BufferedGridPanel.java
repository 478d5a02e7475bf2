/* Stand-in for the live grid's BufferedGridPanel (not served): a grid of a paged store with a paging toolbar
 * on top; it loads its first page when it is rendered. */
package org.cytato.portlets.widgets.gcubelivegrid.client.livegrid;

import com.gwtext.client.widgets.grid.GridPanel;

public class BufferedGridPanel extends GridPanel {

	private BufferedGridView view;
	private BufferedGridToolbar toolbar;

	public void setView(BufferedGridView view) {
		this.view = view;
		view.grid = this;
	}

	public BufferedGridView getView() {
		return view;
	}

	public void setTopToolbar(BufferedGridToolbar toolbar) {
		this.toolbar = toolbar;
		insert(toolbar, 1);
		redraw();
	}

	/** Rows are not dragged. */
	public void setEnableDragDrop(boolean enable) {
	}

	public void setStripeRows(boolean stripe) {
		table.setStyleName("gwtext-striped", stripe);
	}

	public void setTrackMouseOver(boolean track) {
		table.setStyleName("gwtext-hover", track);
	}

	/** The table fills the grid's width, so the columns stretch anyway. */
	public void setAutoExpandColumn(int column) {
	}

	@Override
	protected String getLoadingText() {
		return view == null ? super.getLoadingText() : view.loadMask;
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getStore().reload();
	}

	@Override
	protected void redraw() {
		super.redraw();
		if (toolbar != null && getStore() != null)
			toolbar.update();
	}
}
