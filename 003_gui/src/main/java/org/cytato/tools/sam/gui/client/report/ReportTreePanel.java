/*
 * Shows one data record as a closable, scrollable tree. Under a hidden root, each field name
 * becomes a node whose single child holds that field's value as a string.
 */
package org.cytato.tools.sam.gui.client.report;

import com.gwtext.client.data.Record;
import com.gwtext.client.widgets.tree.TreeNode;
import com.gwtext.client.widgets.tree.TreePanel;

public class ReportTreePanel extends TreePanel {

	public ReportTreePanel(String title, Record record) {
		super(title);
		try {
			setTitle(title);

			TreeNode root = new TreeNode(getTitle());
			setRootNode(root);
			setAutoScroll(true);
			setRootVisible(false);
			root.setExpanded(false);
			setClosable(true);

			for (String key : record.getFields()) {
				TreeNode fieldleaf = new TreeNode(key);
				// Each field node starts expanded, so its value shows without a click.
				fieldleaf.setExpanded(true);
				TreeNode valueleaf = new TreeNode(record.getAsString(key));
				fieldleaf.appendChild(valueleaf);
				getRootNode().appendChild(fieldleaf);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
