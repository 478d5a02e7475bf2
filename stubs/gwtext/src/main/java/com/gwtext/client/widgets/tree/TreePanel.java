/* Stand-in for GWT-Ext's TreePanel (not served): a panel holding a plain GWT Tree; a click on a node tells the listeners. */
package com.gwtext.client.widgets.tree;

import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.tree.event.TreePanelListenerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TreePanel extends Panel {

	final Tree tree = new Tree();
	private TreeNode root;
	private final List<TreePanelListenerAdapter> listeners = new ArrayList<TreePanelListenerAdapter>();

	public TreePanel(String title) {
		super(title);
		add(tree);
		tree.addSelectionHandler(event -> {
			TreeNode node = (TreeNode) event.getSelectedItem().getUserObject();
			for (TreePanelListenerAdapter listener : listeners)
				listener.onClick(node, new EventObject());
		});
	}

	public void setRootNode(TreeNode root) {
		this.root = root;
		root.panel = this;
	}

	public TreeNode getRootNode() {
		return root;
	}

	/** The root is never shown: its children are the tree's top items. */
	public void setRootVisible(boolean visible) {
	}

	public void addListener(TreePanelListenerAdapter listener) {
		listeners.add(listener);
	}

	public void collapseAll() {
		for (int i = 0; i < tree.getItemCount(); i++)
			collapse(tree.getItem(i));
	}

	private void collapse(TreeItem item) {
		item.setState(false, false);
		for (int i = 0; i < item.getChildCount(); i++)
			collapse(item.getChild(i));
	}
}
