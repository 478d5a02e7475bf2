/* Stand-in for the container framework's parallel handler (not served): run() starts one thread per
 * handler and returns when all of them have ended. */
package org.cytato.common.core.utils.handlers;

import java.util.ArrayList;
import java.util.List;

import org.cytato.common.core.utils.handlers.lifetime.State;

public class CYTATOParallelHandler extends CYTATOCompositeHandler {

	public void run() throws Exception {
		setState(State.Running.INSTANCE);
		failed.clear();
		List<Thread> threads = new ArrayList<Thread>();
		for (final CYTATOHandler<?> h : handlers) {
			Thread t = new Thread(() -> runOne(h));
			threads.add(t);
			t.start();
		}
		for (Thread t : threads) t.join();
		finish();
	}
}
