/* Stand-in for the executor's plug-in task interface (not served): a task is a handler of a
 * TaskRuntime (CYTATOHandler<TaskRuntime>) that can be stopped. */
package org.cytato.vremanagement.executor.plugin;

public interface ExecutorTask {

	void stop() throws UnsupportedOperationException, Exception;
}
