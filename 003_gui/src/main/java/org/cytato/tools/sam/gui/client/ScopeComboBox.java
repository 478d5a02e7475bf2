package org.cytato.tools.sam.gui.client;

import com.gwtext.client.data.ArrayReader;
import com.gwtext.client.data.Reader;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.widgets.form.ComboBox;
import com.gwtext.client.widgets.form.event.ComboBoxListenerAdapter;

import java.util.ArrayList;

/**
 * Scope selector filled locally from a list of strings; it starts disabled.
 */
public class ScopeComboBox extends ComboBox {
	public ScopeComboBox(int Width) {
		super();
		Reader reader = new ArrayReader(RecordDefinition.getScopeRecord());

		setFieldLabel("scope");
		setStore(new Store(reader));
		setDisplayField("scope");
		// Local mode filters the loaded store without a server request, and trigger action ALL
		// shows every entry on open.
		setMode(ComboBox.LOCAL);
		setTriggerAction(ComboBox.ALL);
		setEmptyText("Select scope");
		setLoadingText("Loading...");
		setTypeAhead(true);
		setSelectOnFocus(true);
		// For Width 300 the field is 280 pixels and the drop-down list 260.
		setWidth(Width - 20);
		setHideTrigger(false);
		setListWidth(getWidth() - 20);
		
		addListener(new ComboBoxListenerAdapter() {
			@Override
			public void onSelect(ComboBox comboBox, Record record, int index) {
				// The chosen scope is stored globally before default selection handling runs.
				GlobalInfo.get().setSelectedScope(record.getAsString("scope"));
				super.onSelect(comboBox, record, index);
			}
		});

		
		disable();

	}
	
	
	/**
	 * Replaces all entries with the given scopes; an empty list leaves the store empty.
	 */
	public void updateCB(ArrayList<String> scope){

		Record[] records=new Record[scope.size()];

		for(int i=0;i<scope.size();i++)
			records[i]=RecordDefinition.getScopeRecord().createRecord(new String[]{scope.get(i)});
		getStore().removeAll();
		getStore().add(records);

	}
}
