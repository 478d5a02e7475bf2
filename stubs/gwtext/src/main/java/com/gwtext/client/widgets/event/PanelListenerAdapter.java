/* Stand-in for GWT-Ext's PanelListenerAdapter (not served): hears a panel being shown. */
package com.gwtext.client.widgets.event;

import com.gwtext.client.widgets.Component;

public class PanelListenerAdapter {

	public void onShow(Component component) {
	}
}
