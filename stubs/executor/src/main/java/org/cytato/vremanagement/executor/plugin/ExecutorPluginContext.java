/* Stand-in for the executor's plug-in context (not served): the plug-in's profile, its declared sample
 * inputs and outputs, and its task class. */
package org.cytato.vremanagement.executor.plugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cytato.common.core.resources.CYTATOService;
import org.cytato.common.core.types.DescriptiveProperty;

public abstract class ExecutorPluginContext {

	private final List<DescriptiveProperty> inputs = new ArrayList<DescriptiveProperty>();

	private final List<DescriptiveProperty> outputs = new ArrayList<DescriptiveProperty>();

	private CYTATOService plugin;

	public void initialise(CYTATOService plugin) { this.plugin = plugin; }

	public CYTATOService getPlugin() { return plugin; }

	public void addSampleInput(DescriptiveProperty... ps) { inputs.addAll(Arrays.asList(ps)); }

	public void addSampleOutput(DescriptiveProperty... ps) { outputs.addAll(Arrays.asList(ps)); }

	public List<DescriptiveProperty> getSampleInputs() { return inputs; }

	public List<DescriptiveProperty> getSampleOutputs() { return outputs; }

	public abstract Class<? extends ExecutorTask> getTaskClass();
}
