package org.cytato.tools.sam.gui.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.data.Reader;
import com.gwtext.client.data.Store;

import java.util.List;

import org.cytato.portlets.widgets.gcubelivegrid.client.data.BufferedStore;

/**
 * Stores of the records grid.
 */
public class Stores {

	/** Records per page of the records grid. */
	public static final int PAGE_SIZE = 20;

	/**
	 * A paged store of the records of the selected test type, scope and dates, sorted by the server.
	 */
	public static BufferedStore getStore(GlobalInfo info) {
		// The selection is captured once. A change of type, scope or dates needs a new store.
		final String type = info.getSelectedTestType();
		final String scope = info.getSelectedScope();
		final String[] dates = info.getDates();
		return new BufferedStore(new Reader(RecordDefinition.getRecordDef(type)), new Store.Loader() {
			public void load(int start, int limit, String sortField, String sortDir, AsyncCallback<List> callback) {
				SAMPortletUI.service.getRecords(type, scope, sortField, sortDir, start, limit, dates, callback);
			}
		}, PAGE_SIZE);
	}

}
