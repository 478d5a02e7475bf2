/*
 * Holds static GWT RPC callbacks that turn server replies into updates of the portlet's singleton
 * widgets reached through SAMPortletUI, TestTypeTree and TreeContainer, and of the GlobalInfo
 * selection. Every failure path shows a message through notifyError, and each success path
 * refreshes the records grid, the test tree, the start date or the scope combo box. The callbacks
 * keep no fields of their own, so the same instance can be passed to repeated service calls.
 */
package org.cytato.tools.sam.gui.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

/**
 * The Class Callbacks.
 */
public class Callbacks {
		
	/** The list records callback. */
	public static AsyncCallback<String> listRecordsCallback = new AsyncCallback<String>() {
		public void onFailure(Throwable caught) {
			SAMPortletUI.get().notifyError("Error retrieving records Details");
		}

		public void onSuccess(String result) {			
			// The returned string is not read; success only makes the records grid store reload so
			// it fetches its rows again.
			SAMPortletUI.get().central.grid.getStore().reload();
		}
	};
	
	/** The get statistics callback. */
	public static AsyncCallback<String> getStatisticsCallback = new AsyncCallback<String>() {
		public void onFailure(Throwable caught) {
			SAMPortletUI.get().notifyError("Error Calculating Statistics");
		}

		public void onSuccess(String result) {
			GWT.log(result, null);
		}
	};
	
	/** The list types callback. */
	public static AsyncCallback<ArrayList<String> > listTypesCallback = new AsyncCallback<ArrayList<String> >() {
		public void onFailure(Throwable caught) {
			// The loading indicator on the types tree is hidden on failure as well as on success,
			// so it does not stay up after the call ends.
			SAMPortletUI.get().hideLoading(SAMPortletUI.get().tree.types.getId());
			SAMPortletUI.get().notifyError("Error Getting SAM Tests list");
		}

		public void onSuccess(ArrayList<String>  results) {
			// when I get types I update global info
			if (!results.isEmpty()) {
				GlobalInfo.get().setSelectedTestType(results.get(0));
				SAMPortletUI.get().central.grid.updateGrid();
			}
			// The tree is populated even from an empty list.
			TestTypeTree.get().populateTree(results);
			SAMPortletUI.get().hideLoading(SAMPortletUI.get().tree.types.getId());			
		}
	}; 
	
	/** The export callback. */
	public static AsyncCallback<String> exportCallback = new AsyncCallback<String>() {
		public void onFailure(Throwable caught) {
			caught.printStackTrace();
			SAMPortletUI.get().notifyError("Error saving temporary csv");
		}

		@SuppressWarnings("deprecation")
		public void onSuccess(String result) {
			// The result is the name of the saved CSV, sent as the file query parameter; for
			// example, "a.csv" opens exportServletURL?file=a.csv, and "_self" loads it in the
			// current window.
			Window.open(Costants.exportServletURL + "?file=" + result, "_self", "");
		}
	};
			
	public static AsyncCallback<String> setStartDateCallback = new AsyncCallback<String>() {
		
		@Override
		public void onFailure(Throwable caught) {
			caught.printStackTrace();
			SAMPortletUI.get().notifyError("Error retrieving Start DB date");
		}

		@Override
		public void onSuccess(String result) {
			// set result
			TreeContainer.get().setDateStart(result);
		}
	};
	
	/** The set scopes. */
	public static AsyncCallback<ArrayList<String>> setScopes = new AsyncCallback<ArrayList<String>>() {
		
		@Override
		public void onFailure(Throwable caught) {
			SAMPortletUI.get().notifyError("Error retrieving caller scopes");
		}

		@Override
		public void onSuccess(ArrayList<String> result) {
			// The scope combo box is disabled in its constructor, so it is enabled here once
			// scopes have arrived; updateCB then replaces any earlier entries.
			TreeContainer.get().cb.enable();
			TreeContainer.get().cb.updateCB(result);
			
		}
	};
		
}
