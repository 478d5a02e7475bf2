/* Stand-in for the executor's plug-in context (not served): names the plug-in's task class. The profile
 * and the declared sample inputs and outputs it is given are not kept: nothing here reads them. */
package org.cytato.vremanagement.executor.plugin;

import org.cytato.common.core.resources.CYTATOService;
import org.cytato.common.core.types.DescriptiveProperty;

public abstract class ExecutorPluginContext {

	public void initialise(CYTATOService plugin) { }

	public void addSampleInput(DescriptiveProperty... ps) { }

	public void addSampleOutput(DescriptiveProperty... ps) { }

	public abstract Class<? extends ExecutorTask> getTaskClass();
}
