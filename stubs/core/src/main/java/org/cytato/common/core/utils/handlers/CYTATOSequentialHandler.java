/* Stand-in for the container framework's sequential handler (not served): run() runs the handlers one
 * after another in the calling thread; a failure is recorded and the next one still runs. */
package org.cytato.common.core.utils.handlers;

import org.cytato.common.core.utils.handlers.lifetime.State;

public class CYTATOSequentialHandler extends CYTATOCompositeHandler {

	public void run() throws Exception {
		setState(State.Running.INSTANCE);
		failed.clear();
		for (CYTATOHandler<?> h : handlers) runOne(h);
		finish();
	}
}
