/* Stand-in for GWT-Ext's Node (not served): a tree node with child nodes that can remove itself. */
package com.gwtext.client.data;

import java.util.ArrayList;
import java.util.List;

public class Node {

	protected Node parent;
	protected final List<Node> children = new ArrayList<Node>();

	public Node[] getChildNodes() {
		return children.toArray(new Node[0]);
	}

	public void remove() {
		if (parent != null)
			parent.children.remove(this);
		parent = null;
		detach();
	}

	/** Takes the node off the screen. */
	protected void detach() {
	}
}
