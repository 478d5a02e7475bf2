/* Stand-in for the live grid's BufferedGridView (not served): the display options of a buffered grid. */
package org.cytato.portlets.widgets.gcubelivegrid.client.livegrid;

public class BufferedGridView {

	BufferedGridPanel grid;
	String loadMask = "Loading...";

	public void setLoadMask(String text) {
		loadMask = text;
	}

	/** Pages are fetched whole, so there is no buffer to refill near its end. */
	public void setNearLimit(int rows) {
	}

	/** The table always fills the grid's width. */
	public void setForceFit(boolean fit) {
	}

	public void setAutoFill(boolean fill) {
	}
}
