/* Stand-in for the container framework's composite handlers (not served): the handlers to run and
 * those that failed (threw, or ended in state Failed). */
package org.cytato.common.core.utils.handlers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.cytato.common.core.utils.handlers.lifetime.State;

public abstract class CYTATOCompositeHandler extends CYTATOHandler<Object> {

	private static final Exception NO_EXCEPTION = new Exception("ended in state Failed");

	protected final List<CYTATOHandler<?>> handlers = new ArrayList<CYTATOHandler<?>>();

	/** handler -> the exception it threw (or a placeholder if it only ended Failed) */
	protected final Map<CYTATOHandler<?>, Exception> failed = new ConcurrentHashMap<CYTATOHandler<?>, Exception>();

	public void addHandlers(CYTATOHandler<?>... hs) { handlers.addAll(Arrays.asList(hs)); }

	public List<CYTATOHandler<?>> getHandlers() { return handlers; }

	public Map<CYTATOHandler<?>, Exception> getFailedHandlers() { return failed; }

	/** Runs one handler, recording its failure; a handler left Running when it ends becomes Done or Failed. */
	protected void runOne(CYTATOHandler<?> h) {
		try {
			h.run();
			if (h.getState() == State.Running.INSTANCE) h.setState(State.Done.INSTANCE);
			if (h.getState() == State.Failed.INSTANCE) failed.put(h, NO_EXCEPTION);
		} catch (Exception e) {
			logger.debug("handler " + h.getClass().getSimpleName() + " failed: " + e);
			if (h.getState() != State.Failed.INSTANCE) h.setState(State.Failed.INSTANCE);
			failed.put(h, e);
		}
	}

	protected void finish() {
		setState(failed.isEmpty() ? State.Done.INSTANCE : State.Failed.INSTANCE);
	}
}
