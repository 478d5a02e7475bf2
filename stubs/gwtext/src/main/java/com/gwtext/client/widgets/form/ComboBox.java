/* Stand-in for GWT-Ext's ComboBox (not served): a labelled plain GWT drop-down list of one field of its store's
 * records (refilled when the store changes); picking an entry tells the listeners. */
package com.gwtext.client.widgets.form;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.gwtext.client.data.Store;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.form.event.ComboBoxListenerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ComboBox extends Component {

	public static final String LOCAL = "local";
	public static final String ALL = "all";

	private final Label label = new Label();
	private final ListBox list = new ListBox();
	private final List<ComboBoxListenerAdapter> listeners = new ArrayList<ComboBoxListenerAdapter>();
	private Store store;
	private String displayField;
	private String emptyText = "";
	private int width;
	private String picked;

	public ComboBox() {
		add(label);
		add(list);
		list.addChangeHandler(event -> {
			int index = list.getSelectedIndex() - 1;
			picked = index >= 0 ? list.getSelectedItemText() : null;
			if (index >= 0)
				for (ComboBoxListenerAdapter listener : listeners)
					listener.onSelect(this, store.getAt(index), index);
		});
	}

	public void setFieldLabel(String text) {
		label.setText(text);
	}

	public void setStore(Store store) {
		this.store = store;
		store.addChangeListener(this::refill);
		refill();
	}

	public Store getStore() {
		return store;
	}

	public void setDisplayField(String field) {
		displayField = field;
		refill();
	}

	/** The list always shows the whole loaded store. */
	public void setMode(String mode) {
	}

	/**
	 * Ignored here. In GWT-Ext, ALL makes the trigger list every entry, not just those matching
	 * the typed text.
	 */
	public void setTriggerAction(String action) {
	}

	public void setEmptyText(String text) {
		emptyText = text;
		refill();
	}

	public void setLoadingText(String text) {
	}

	/** A GWT list box jumps to typed letters by itself. */
	public void setTypeAhead(boolean typeAhead) {
	}

	public void setSelectOnFocus(boolean select) {
	}

	public void setWidth(int width) {
		this.width = width;
		list.setWidth(width + "px");
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Ignored here. GWT-Ext hides the trigger button.
	 */
	public void setHideTrigger(boolean hide) {
	}

	public void setListWidth(int width) {
	}

	public void addListener(ComboBoxListenerAdapter listener) {
		listeners.add(listener);
	}

	public void disable() {
		list.setEnabled(false);
	}

	public void enable() {
		list.setEnabled(true);
	}

	/** Refills the list; the picked entry stays picked while the store still has it. */
	private void refill() {
		list.clear();
		list.addItem(emptyText);
		for (int i = 0; store != null && i < store.getCount(); i++) {
			list.addItem(store.getAt(i).getAsString(displayField));
			if (picked != null && picked.equals(store.getAt(i).getAsString(displayField)))
				list.setSelectedIndex(i + 1);
		}
	}
}
