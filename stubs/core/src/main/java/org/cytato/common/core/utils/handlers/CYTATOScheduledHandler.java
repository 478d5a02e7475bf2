/* Stand-in for the container framework's scheduled handler (not served): run() runs the scheduled
 * handler every interval seconds (EAGER: at once, then after each interval; LAZY: after the first
 * interval) in the calling thread until stop() is called or the handler throws (rethrown). stop() also
 * ends a scheduled handler still in state Running with Done. */
package org.cytato.common.core.utils.handlers;

import org.cytato.common.core.utils.handlers.lifetime.State;

public class CYTATOScheduledHandler extends CYTATOHandler<Object> {

	public enum Mode { EAGER, LAZY }

	private final long interval;

	private final Mode mode;

	private CYTATOHandler<?> scheduled;

	private volatile boolean stopped = false;

	/** interval in seconds; the given handlers, if any, are run in sequence as the scheduled one */
	public CYTATOScheduledHandler(long interval, Mode mode, CYTATOHandler<?>... handlers) {
		this.interval = interval;
		this.mode = mode;
		if (handlers != null && handlers.length > 0) {
			CYTATOSequentialHandler seq = new CYTATOSequentialHandler();
			seq.addHandlers(handlers);
			scheduled = seq;
		}
	}

	public void setScheduled(CYTATOHandler<?> handler) { this.scheduled = handler; }

	public void run() throws Exception {
		setState(State.Running.INSTANCE);
		boolean first = true;
		try {
			while (!stopped) {
				if (!first || mode == Mode.LAZY) {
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
