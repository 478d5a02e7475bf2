/* Stand-in for the executor client's handle on a launched task (not served): the task runs in a thread
 * of this JVM; subscribed monitors hear each state change (and, on subscribing, the current state) and
 * each output change, in the order they happened, on a notifier thread of the call's own, as a remote
 * executor's notifications would reach them; stop() calls the task's stop(). */
package org.cytato.vremanagement.executor.stubs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cytato.common.core.utils.handlers.CYTATOHandler;
import org.cytato.common.core.utils.handlers.lifetime.State;
import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.vremanagement.executor.plugin.ExecutorTask;
import org.cytato.vremanagement.executor.state.TaskRuntime;

public class TaskCall {

	private static final CYTATOLog logger = new CYTATOLog(TaskCall.class);

	private final CYTATOHandler<TaskRuntime> task;

	private TaskRuntime runtime;

	private final List<TaskMonitor> monitors = new CopyOnWriteArrayList<TaskMonitor>();

	private final ExecutorService notifier = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "executor-notifier");
		t.setDaemon(true);
		return t;
	});

	TaskCall(CYTATOHandler<TaskRuntime> task) {
		this.task = task;
		task.addStateListener((h, s) -> notifyMonitors(TaskMonitor.TaskTopic.STATE, s, monitors));
	}

	void setRuntime(TaskRuntime runtime) { this.runtime = runtime; }

	TaskRuntime getRuntime() { return runtime; }

	/** Runs the task in a new thread; a task that ends without a final state gets Done (or Failed if it threw). */
	void start() {
		new Thread(() -> {
			try {
				task.run();
				if (task.getState() == State.Running.INSTANCE || task.getState() == State.Created.INSTANCE)
					task.setState(State.Done.INSTANCE);
			} catch (Exception e) {
				logger.error("task failed", e);
				if (runtime.getError() == null) runtime.throwException(e);
				if (task.getState() != State.Failed.INSTANCE && task.getState() != State.Done.INSTANCE)
					task.setState(State.Failed.INSTANCE);
			}
		}, "executor-task").start();
	}

	public void subscribe(TaskMonitor monitor) {
		monitors.add(monitor);
		notifyMonitors(TaskMonitor.TaskTopic.STATE, task.getState(), List.of(monitor));
	}

	public void stop() throws Exception { ((ExecutorTask) task).stop(); }

	/** Queues the change, with the state it happened in, for the monitors subscribed now. */
	synchronized void notifyMonitors(TaskMonitor.TaskTopic topic, State state, List<TaskMonitor> to) {
		TaskProxy proxy = new TaskProxy(this, state);
		List<TaskMonitor> now = List.copyOf(to);
		notifier.execute(() -> {
			for (TaskMonitor m : now) {
				try {
					if (topic == TaskMonitor.TaskTopic.STATE) m.onStateChange(proxy);
					else m.onOutputChange(proxy);
				} catch (Exception e) {
					logger.error("task monitor failed", e);
				}
			}
		});
	}

	void outputChanged() { notifyMonitors(TaskMonitor.TaskTopic.OUTPUT, task.getState(), monitors); }
}
