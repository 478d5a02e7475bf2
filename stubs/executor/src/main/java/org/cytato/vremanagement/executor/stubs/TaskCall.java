/* Stand-in for the executor client's handle on a launched task (not served): the task runs in a thread
 * of this JVM; subscribed monitors hear each state change (and, on subscribing, the current state) and
 * each output change; stop() calls the task's stop(). */
package org.cytato.vremanagement.executor.stubs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

	private final TaskProxy proxy = new TaskProxy(this);

	TaskCall(CYTATOHandler<TaskRuntime> task) {
		this.task = task;
		task.addStateListener((h, s) -> notifyMonitors(TaskMonitor.TaskTopic.STATE, monitors));
	}

	void setRuntime(TaskRuntime runtime) { this.runtime = runtime; }

	CYTATOHandler<TaskRuntime> getTask() { return task; }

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
		notifyMonitors(TaskMonitor.TaskTopic.STATE, List.of(monitor));
	}

	public void stop() throws Exception { ((ExecutorTask) task).stop(); }

	public TaskProxy getProxy() { return proxy; }

	synchronized void notifyMonitors(TaskMonitor.TaskTopic topic, List<TaskMonitor> to) {
		for (TaskMonitor m : to) {
			if (!m.hears(topic)) continue;
			try {
				if (topic == TaskMonitor.TaskTopic.STATE) m.onStateChange(proxy);
				else m.onOutputChange(proxy);
			} catch (Exception e) {
				logger.error("task monitor failed", e);
			}
		}
	}

	void outputChanged() { notifyMonitors(TaskMonitor.TaskTopic.OUTPUT, monitors); }
}
