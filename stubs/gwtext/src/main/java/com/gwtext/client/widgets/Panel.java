/* Stand-in for GWT-Ext's Panel (not served): a block with a title bar above its content; show() makes it
 * visible and tells its listeners. */
package com.gwtext.client.widgets;

import com.google.gwt.dom.client.Style.Overflow;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.user.client.ui.Label;
import com.gwtext.client.widgets.event.PanelListenerAdapter;
import com.gwtext.client.widgets.layout.AnchorLayout;

import java.util.ArrayList;
import java.util.List;

public class Panel extends Component {

	private final Label header = new Label();
	private final List<PanelListenerAdapter> listeners = new ArrayList<PanelListenerAdapter>();

	public Panel() {
		setStyleName("gwtext-panel");
		header.setStyleName("gwtext-header");
		header.setVisible(false);
		add(header);
	}

	public Panel(String title) {
		this();
		setTitle(title);
	}

	@Override
	public void setTitle(String title) {
		header.setText(title);
		header.setVisible(title != null && !title.isEmpty());
	}

	@Override
	public String getTitle() {
		return header.getText();
	}

	public void setHeight(int height) {
		setHeight(height + "px");
	}

	public void setWidth(int width) {
		setWidth(width + "px");
	}

	public void setAutoWidth(boolean autoWidth) {
		if (autoWidth)
			setWidth("100%");
	}

	public void setFrame(boolean frame) {
		setStyleName("gwtext-frame", frame);
	}

	public void setPaddings(int padding) {
		getElement().getStyle().setPadding(padding, Unit.PX);
	}

	public void setAutoScroll(boolean autoScroll) {
		getElement().getStyle().setOverflow(autoScroll ? Overflow.AUTO : Overflow.VISIBLE);
	}

	/** The anchor layout stretches the children to the panel's width. */
	public void setLayout(AnchorLayout layout) {
		addStyleName("gwtext-anchor");
	}

	/** Nothing to keep: the one closable panel's tab gets its close button from the tab container. */
	public void setClosable(boolean closable) {
	}

	public void addListener(PanelListenerAdapter listener) {
		listeners.add(listener);
	}

	public void show() {
		setVisible(true);
		for (PanelListenerAdapter listener : listeners)
			listener.onShow(this);
	}
}
