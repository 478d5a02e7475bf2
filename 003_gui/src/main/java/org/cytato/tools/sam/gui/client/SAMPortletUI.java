/*
 * Builds the page once the module loads: an error label above a row holding the tree column and
 * the central panel. It keeps the instance and the RPC proxy in statics for other widgets.
 * showLoading and hideLoading add and remove a text element keyed by id + "-loading".
 */
package org.cytato.tools.sam.gui.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;

import org.cytato.tools.sam.gui.client.stubs.SAMService;
import org.cytato.tools.sam.gui.client.stubs.SAMServiceAsync;

/**
 * Entry point of the SAM GUI: the test tree with its selectors on the left, records and statistics on the right.
 */
public class SAMPortletUI implements EntryPoint {

	/**
	 * One RPC proxy shared by all widgets; the static block binds it to the servlet at the module
	 * base URL plus "sam".
	 */
	public static SAMServiceAsync service = GWT.create(SAMService.class);

	static {
		((ServiceDefTarget) service).setServiceEntryPoint(GWT.getModuleBaseURL() + "sam");
	}

	private static SAMPortletUI singleton;

	public CentralPanel central;
	public TreeContainer tree;

	private final Label error = new Label();

	public static SAMPortletUI get() {
		return singleton;
	}

	public void onModuleLoad() {
		// Assigned first so that widgets calling get() find this instance. central is set before
		// main is attached, because TreeContainer.onLoad, which runs on attach, reads
		// central.grid.
		singleton = this;
		tree = new TreeContainer();
		central = new CentralPanel();
		error.setStyleName("sam-error");
		HorizontalPanel main = new HorizontalPanel();
		main.setWidth("100%");
		main.add(tree);
		main.add(central);
		main.setCellWidth(tree, "330px");
		RootPanel.get().add(error);
		RootPanel.get().add(main);
		showLoading("Loading Tests Reports...", tree.types.getId());
	}

	public void notifyError(String message) {
		error.setText(message);
	}

	/** Puts a loading text on top of the element with the given id. */
	public void showLoading(String text, String id) {
		Element target = Document.get().getElementById(id);
		// Does nothing when the target is not in the page yet or a loading element for it already
		// exists, so repeated calls add only one.
		if (target == null || Document.get().getElementById(id + "-loading") != null)
			return;
		Element loading = Document.get().createDivElement();
		loading.setId(id + "-loading");
		loading.setClassName("sam-loading");
		loading.setInnerText(text);
		target.insertFirst(loading);
	}

	public void hideLoading(String id) {
		Element loading = Document.get().getElementById(id + "-loading");
		if (loading != null)
			loading.removeFromParent();
	}

}
