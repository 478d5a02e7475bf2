/* Stand-in for GWT-Ext's Store (not served): the records a widget shows. With a loader it fetches them by an
 * RPC call (sorted by the server when remote sort is on); it tells its listeners whenever they change. */
package com.gwtext.client.data;

import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Store {

	/** Fetches rows (maps of field name to text); when the first element is an Integer it is the total count. */
	public interface Loader {
		void load(int start, int limit, String sortField, String sortDir, AsyncCallback<List> callback);
	}

	private final Reader reader;
	private final Loader loader;
	private final List<Record> records = new ArrayList<Record>();
	private final List<Command> listeners = new ArrayList<Command>();
	protected int start = 0;
	protected int limit = Integer.MAX_VALUE;
	private int total = 0;
	private boolean remoteSort = false;
	private boolean loading = false;
	private String sortField = null;
	private String sortDir = "ASC";

	public Store(Reader reader) {
		this(reader, null);
	}

	public Store(Reader reader, Loader loader) {
		this.reader = reader;
		this.loader = loader;
	}

	public void addChangeListener(Command listener) {
		listeners.add(listener);
	}

	public int getCount() {
		return records.size();
	}

	public Record getAt(int index) {
		return records.get(index);
	}

	public int getTotalCount() {
		return total;
	}

	public boolean isLoading() {
		return loading;
	}

	public String getSortField() {
		return sortField;
	}

	public String getSortDir() {
		return sortDir;
	}

	public void setRemoteSort(boolean remoteSort) {
		this.remoteSort = remoteSort;
	}

	public void removeAll() {
		records.clear();
		total = 0;
		changed();
	}

	public void add(Record[] added) {
		records.addAll(Arrays.asList(added));
		total = records.size();
		changed();
	}

	public void reload() {
		load(start);
	}

	/** Sorts by a field: the server sorts on a new load from the first record, or the loaded records are sorted here. */
	public void sort(final String field, String dir) {
		sortField = field;
		sortDir = dir;
		if (remoteSort && loader != null) {
			load(0);
			return;
		}
		// Loaded records are compared as text here, so 10 sorts before 9. Ext JS compares field
		// values by their type.
		Collections.sort(records, (a, b) -> {
			String x = a.getAsString(field) == null ? "" : a.getAsString(field);
			String y = b.getAsString(field) == null ? "" : b.getAsString(field);
			return "DESC".equals(sortDir) ? y.compareTo(x) : x.compareTo(y);
		});
		changed();
	}

	protected void load(final int from) {
		if (loader == null) {
			changed();
			return;
		}
		loading = true;
		changed();
		loader.load(from, limit, sortField, sortDir, new AsyncCallback<List>() {
			public void onSuccess(List rows) {
				loading = false;
				start = from;
				records.clear();
				int first = 0;
				total = rows.size();
				if (!rows.isEmpty() && rows.get(0) instanceof Integer) {
					total = (Integer) rows.get(0);
					first = 1;
				}
				for (int i = first; i < rows.size(); i++)
					records.add(reader.read((Map<?, ?>) rows.get(i)));
				changed();
			}

			public void onFailure(Throwable caught) {
				loading = false;
				changed();
				// This stub alerts on a failed load, which GWT-Ext does not.
				Window.alert("Loading failed: " + caught.getMessage());
			}
		});
	}

	private void changed() {
		for (Command listener : listeners)
			listener.execute();
	}
}
