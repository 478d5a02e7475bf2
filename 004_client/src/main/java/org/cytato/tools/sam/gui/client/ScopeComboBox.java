/*
 * Provides a local-mode combo box of scope strings that stays disabled until scopes are loaded.
 * updateCB replaces all entries with one record per scope, and choosing an entry stores that scope
 * in GlobalInfo and rebuilds the records grid for it.
 */
package org.cytato.tools.sam.gui.client;

import com.gwtext.client.data.ArrayReader;
import com.gwtext.client.data.Reader;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.widgets.form.ComboBox;
import com.gwtext.client.widgets.form.event.ComboBoxListenerAdapter;

import java.util.ArrayList;

/**
 * The Class ScopeComboBox.
 */
public class ScopeComboBox extends ComboBox{
	
	/**
	 * Instantiates a new scope combo box.
	 *
	 * @param width the width
	 */
	public ScopeComboBox(int width) {
		
		Reader reader = new ArrayReader(RecordDefinition.getScopeRecord());

		setFieldLabel("scope");

		Store store = new Store(reader);
		
		setStore(store);

		// make comboBox
		setDisplayField("scope");
	    // LOCAL filters the store already loaded in the browser, and the ALL trigger lists every
	    // entry whatever text has been typed.
	    setMode(ComboBox.LOCAL);
	    setTriggerAction(ComboBox.ALL);
	    setEmptyText("Select scope");
	    setLoadingText("Loading...");
	    setTypeAhead(true);
	    setSelectOnFocus(true);
	    setWidth(width - 20);
	    setHideTrigger(false);
	    // With width 200 the field is set to 180 and the list to getWidth() minus 20, which is 160
	    // when getWidth returns the 180 just set.
	    setListWidth(getWidth() - 20);
	    addListener(new ComboBoxListenerAdapter(){
	    	@Override
	    	public void onSelect(ComboBox comboBox, Record record, int index) {
	    		
	    		// The scope must be stored before updateGrid, because the grid builds its new
	    		// store from GlobalInfo.
	    		GlobalInfo.get().setSelectedScope(record.getAsString("scope"));	
	    		SAMPortletUI.get().central.grid.updateGrid();
	    		super.onSelect(comboBox, record, index);
	    	}
	    });
	    
	    disable();
	}

	/**
	 * Update cb.
	 *
	 * @param scopes the scopes
	 */
	public void updateCB(ArrayList<String> scopes){
		Record[] records = new Record[scopes.size()];
		// One record per scope, in list order; removeAll runs before add so old scopes disappear,
		// and an empty list leaves the combo box empty.
		for (int i = 0; i<scopes.size(); i++)
			records[i] = RecordDefinition.getScopeRecord().createRecord(new String[]{scopes.get(i)});
		
		getStore().removeAll();
		getStore().add(records);
		
	}
}
