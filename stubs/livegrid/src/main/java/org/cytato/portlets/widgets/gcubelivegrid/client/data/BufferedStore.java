/* Stand-in for the live grid's BufferedStore (not served): a store that loads one page of records at a time
 * through its loader; the server counts and sorts them (it holds one page only, so it always sorts remotely). */
package org.cytato.portlets.widgets.gcubelivegrid.client.data;

import com.gwtext.client.data.Reader;
import com.gwtext.client.data.Store;

public class BufferedStore extends Store {

	public BufferedStore(Reader reader, Loader loader, int pageSize) {
		super(reader, loader);
		limit = pageSize;
		setRemoteSort(true);
	}

	public int getStart() {
		return start;
	}

	public int getPageSize() {
		return limit;
	}

	public void loadPage(int start) {
		load(Math.max(0, start));
	}
}
