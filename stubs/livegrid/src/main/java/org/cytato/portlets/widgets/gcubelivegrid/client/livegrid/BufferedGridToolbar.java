/* Stand-in for the live grid's toolbar (not served): first, previous, next, last page and reload buttons,
 * with "Displaying a - b of n". */
package org.cytato.portlets.widgets.gcubelivegrid.client.livegrid;

import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;

import org.cytato.portlets.widgets.gcubelivegrid.client.data.BufferedStore;

public class BufferedGridToolbar extends HorizontalPanel {

	private final BufferedGridView view;
	private final Label info = new Label();

	public BufferedGridToolbar(BufferedGridView view) {
		this.view = view;
		setStyleName("gwtext-toolbar");
		add(new Button("\u00AB", (ClickHandler) e -> store().loadPage(0)));
		add(new Button("\u2039", (ClickHandler) e -> store().loadPage(store().getStart() - store().getPageSize())));
		add(new Button("\u203A", (ClickHandler) e -> {
			if (store().getStart() + store().getPageSize() < store().getTotalCount())
				store().loadPage(store().getStart() + store().getPageSize());
		}));
		add(new Button("\u00BB", (ClickHandler) e -> store().loadPage((store().getTotalCount() - 1) / store().getPageSize() * store().getPageSize())));
		add(new Button("Reload", (ClickHandler) e -> store().reload()));
		info.setVisible(false);
		add(info);
	}

	private BufferedStore store() {
		return (BufferedStore) view.grid.getStore();
	}

	public void setDisplayInfo(boolean display) {
		info.setVisible(display);
	}

	void update() {
		BufferedStore store = store();
		info.setText(store.getTotalCount() == 0 ? "No records" : "Displaying " + (store.getStart() + 1) + " - "
				+ (store.getStart() + store.getCount()) + " of " + store.getTotalCount());
	}
}
