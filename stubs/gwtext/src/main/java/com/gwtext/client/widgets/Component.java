/* Stand-in for GWT-Ext's Component (not served): a plain GWT FlowPanel with an id that can run code after it is rendered. */
package com.gwtext.client.widgets;

import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.FlowPanel;
import com.gwtext.client.core.Function;

import java.util.ArrayList;
import java.util.List;

public class Component extends FlowPanel {

	private static int count = 0;
	private final List<Timer> onRender = new ArrayList<Timer>();
	private final List<Integer> delays = new ArrayList<Integer>();

	public Component() {
		getElement().setId("gwtext-comp-" + (++count));
	}

	public String getId() {
		return getElement().getId();
	}

	/** Runs the function the given milliseconds after the component is rendered (or from now if it is). */
	public void doOnRender(final Function function, int delay) {
		Timer timer = new Timer() {
			public void run() {
				function.execute();
			}
		};
		if (isAttached())
			timer.schedule(delay);
		else {
			onRender.add(timer);
			delays.add(delay);
		}
	}

	@Override
	protected void onLoad() {
		for (int i = 0; i < onRender.size(); i++)
			onRender.get(i).schedule(delays.get(i));
		onRender.clear();
		delays.clear();
	}
}
