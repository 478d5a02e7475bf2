/* Stand-in for the container framework's scheduled handler (not served): run() runs the scheduled
 * handler at once, then after each interval of seconds (EAGER, the mode callers give), in the calling
 * thread until stop() is called or the handler throws (rethrown). stop() also ends a scheduled handler
 * still in state Running with Done. */
package org.cytato.common.core.utils.handlers;

import org.cytato.common.core.utils.handlers.lifetime.State;

public class CYTATOScheduledHandler extends CYTATOHandler<Object> {

	public enum Mode { EAGER }

	private final long interval;

	private CYTATOHandler<?> scheduled;

	private volatile boolean stopped = false;

	/** interval in seconds; callers give EAGER and no handlers (the scheduled one is set apart) */
	public CYTATOScheduledHandler(long interval, Mode mode, CYTATOHandler<?>... handlers) {
		this.interval = interval;
	}

	public void setScheduled(CYTATOHandler<?> handler) { this.scheduled = handler; }

	public void run() throws Exception {
		setState(State.Running.INSTANCE);
		boolean first = true;
		try {
			while (!stopped) {
				if (!first) {
					synchronized (this) {
						long end = System.currentTimeMillis() + interval * 1000;
						while (!stopped && System.currentTimeMillis() < end)
							wait(Math.max(1, end - System.currentTimeMillis()));
					}
					if (stopped) break;
				}
				first = false;
				logger.debug("running scheduled handler " + scheduled.getClass().getSimpleName());
				scheduled.run();
			}
		} catch (Exception e) {
			setState(State.Failed.INSTANCE);
			throw e;
		}
		setState(State.Done.INSTANCE);
	}

	public void stop() {
		synchronized (this) {
			stopped = true;
			notifyAll();
		}
		if (scheduled != null && scheduled.getState() == State.Running.INSTANCE) scheduled.setState(State.Done.INSTANCE);
	}
}
