/*
 * A gwt-ext Panel sized to zero width and height, so it takes up no visible space.
 */
package org.cytato.tools.sam.gui.client;

import com.gwtext.client.widgets.Panel;

public class DetailPanelHidden extends Panel {


	DetailPanelHidden(){
		super();

		setWidth(0);
		setHeight(0);
	}

}
