/* Stand-in for the executor client's task monitor (not served): hears the state and output changes of
 * the tasks it subscribed to (the topics given are not kept: callers give none, i.e. all). */
package org.cytato.vremanagement.executor.stubs;

public abstract class TaskMonitor {

	public enum TaskTopic { STATE, OUTPUT }

	public TaskMonitor(TaskTopic... topics) {
	}

	public abstract void onStateChange(TaskProxy task) throws Exception;

	public abstract void onOutputChange(TaskProxy task) throws Exception;
}
