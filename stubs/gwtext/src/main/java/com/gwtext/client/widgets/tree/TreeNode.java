/* Stand-in for GWT-Ext's TreeNode (not served): a node of a TreePanel shown as a plain GWT TreeItem, with attributes. */
package com.gwtext.client.widgets.tree;

import com.google.gwt.user.client.ui.TreeItem;
import com.gwtext.client.data.Node;

import java.util.HashMap;
import java.util.Map;

public class TreeNode extends Node {

	final TreeItem item = new TreeItem();
	private final Map<String, String> attributes = new HashMap<String, String>();
	private boolean expanded = false;
	/** The panel of a root node: the root is not shown, its children are the tree's top items. */
	TreePanel panel;

	public TreeNode(String text) {
		item.setText(text);
		item.setUserObject(this);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value == null ? null : value.toString());
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		item.setState(expanded, false);
	}

	/** A GWT tree item without children has no expander anyway. */
	public void setExpandable(boolean expandable) {
	}

	public void setIconCls(String cls) {
		item.addStyleName(cls);
	}

	public void appendChild(TreeNode child) {
		children.add(child);
		child.parent = this;
		if (panel != null)
			panel.tree.addItem(child.item);
		else
			item.addItem(child.item);
		item.setState(expanded, false);
		child.item.setState(child.expanded, false);
	}

	@Override
	protected void detach() {
		item.remove();
	}
}
