/*
 * Launches the ISTester task on a remote executor and follows it until it ends. args[0] and the
 * scope in args[1] build the ExecutorCall, and the launch inputs carry that scope, two test class
 * names and an interval. A TaskMonitor subscribed to the task prints state and report changes. The
 * main thread then blocks reading stdin so the process stays alive while callbacks arrive.
 */
package org.cytato.tools.sam.istester.plugin.test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.utils.handlers.lifetime.State;
import org.cytato.vremanagement.executor.stubs.ExecutorCall;
import org.cytato.vremanagement.executor.stubs.TaskCall;
import org.cytato.vremanagement.executor.stubs.TaskMonitor;
import org.cytato.vremanagement.executor.stubs.TaskProxy;

public class TestCall {
	
	public static void main(String[] args){
			
			TaskMonitor monitor= new TaskMonitor(new TaskMonitor.TaskTopic[0]){

				@Override
				public void onStateChange(TaskProxy n) throws Exception {
					
					// The state is compared with the toString form of the State instances.
					if (n.getState().equals(State.Failed.INSTANCE.toString())) {
						System.out.println("task has failed with error "+n.getError());
						// Exit status is 1 on failure, on "q" or at the end of stdin, and 0 on completion.
						System.exit(1);
					}else if (n.getState().equals(State.Done.INSTANCE.toString())) {
						System.out.println("task has completed with: "+n.getOutput().get("report"));
						System.exit(0);
					}else{
						System.out.println("task has moved to status "+n.getState());
					}

				}

				@Override
				public void onOutputChange(TaskProxy n) {
					// Prints only when the output map holds a report entry.
					if (n.getOutput().containsKey("report")) System.out.println("output message is "+n.getOutput().get("report"));

				}

			};

			ExecutorCall call=null;
			try {
				call = new ExecutorCall(args[0], CYTATOScope.getScope(args[1]));
				call.setEndpoint("executor-host.example","8080");
				Map<String, Object> inputs =new HashMap<String,Object>();
				inputs.put("scope",args[1]);
				ArrayList<String>listtests=new ArrayList<String>();
				listtests.add("org.cytato.tools.sam.istester.plugin.tests.ProfileOperationTest");
				listtests.add("org.cytato.tools.sam.istester.plugin.tests.QueryOperationTest");
				// A correctly sized array is filled and returned by toArray, so the input is a
				// String[] of the two names, the same shape Test passes.
				String[] testArray=new String[listtests.size()];
				inputs.put("tests",listtests.toArray(testArray));
				inputs.put("interval","3600");
				
				TaskCall task= call.launch(inputs);
				task.subscribe(monitor);
				BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
				String quit=null;
				// Keeps main alive reading stdin so the monitor callbacks can fire; only a line
				// exactly "q", or the end of stdin, stops the remote task.
				while(true){
					try {
						quit = br.readLine();
					} catch(IOException ioe) {	System.exit(1); }
				 if(quit==null || quit.compareTo("q")==0){
						task.stop();
						System.exit(1);
				 }
				}
				
				
			} catch (CYTATOScope.MalformedScopeExpressionException e) {
				// A malformed scope in args[1] is printed, and main returns without launching.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			

	}
	
}
