package org.cytato.tools.sam.gui.client;

import com.google.gwt.core.client.GWT;

/**
 * Client side constants.
 */
public class Costants {

	/** The servlet that sends back an exported file (mapped at /sam/export). */
	public static final String exportServletURL = GWT.getModuleBaseURL() + "export";

}
