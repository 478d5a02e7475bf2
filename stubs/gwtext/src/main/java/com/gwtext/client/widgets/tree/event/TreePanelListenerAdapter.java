/* Stand-in for GWT-Ext's TreePanelListenerAdapter (not served): hears a click on a tree node. */
package com.gwtext.client.widgets.tree.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.tree.TreeNode;

public class TreePanelListenerAdapter {

	/**
	 * Only a click is heard here; GWT-Ext's adapter also has expand, collapse and other node
	 * callbacks.
	 */
	public void onClick(TreeNode node, EventObject e) {
	}
}
