package org.cytato.tools.sam.gui.client;

import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.event.PanelListenerAdapter;

/**
 * Main content panel with a fixed height of 800 pixels; its onShow listener does nothing.
 */
public class CentralPanel extends Panel {

	CentralPanel() {
		super();

		setHeight(800);
		this.setFrame(true);

		addListener(new PanelListenerAdapter() {

			public void onShow(Component component) {

			}
		});

	}

}
