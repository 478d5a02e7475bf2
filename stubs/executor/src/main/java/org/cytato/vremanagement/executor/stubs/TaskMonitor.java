/* Stand-in for the executor client's task monitor (not served): hears the state and output changes of
 * the tasks it subscribed to (only the given topics; all when none are given). */
package org.cytato.vremanagement.executor.stubs;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public abstract class TaskMonitor {

	public enum TaskTopic { STATE, OUTPUT }

	private final Set<TaskTopic> topics;

	public TaskMonitor(TaskTopic... topics) {
		this.topics = topics == null || topics.length == 0 ? EnumSet.allOf(TaskTopic.class) : EnumSet.copyOf(Arrays.asList(topics));
	}

	public boolean hears(TaskTopic topic) { return topics.contains(topic); }

	public abstract void onStateChange(TaskProxy task) throws Exception;

	public abstract void onOutputChange(TaskProxy task) throws Exception;
}
