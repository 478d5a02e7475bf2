/* Stand-in for GWT-Ext's ComboBoxListenerAdapter (not served): hears an entry being picked. */
package com.gwtext.client.widgets.form.event;

import com.gwtext.client.data.Record;
import com.gwtext.client.widgets.form.ComboBox;

public class ComboBoxListenerAdapter {

	public void onSelect(ComboBox comboBox, Record record, int index) {
	}
}
