/*
 * Launches a SearchTester run on a remote executor, built from the first argument and the scope
 * named by the second. The run gets one VRE, three test classes, a fixed HTTP API URL and an
 * interval of 86400. The monitor then prints state and report changes, and ends the JVM with 0 on
 * Done or 1 on Failed. Meanwhile the main thread waits on standard input so the user can stop the
 * task.
 */
package org.cytato.tools.searchtester.plugin.test;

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

/**
 * 
 * Sends a launch call to an Executor Service.
 *
 */
public class TestCall {
	
	public static void main(String[] args) {
		
		TaskMonitor monitor = new TaskMonitor() {
			
			public void onStateChange(TaskProxy task) throws Exception {
			
				// States arrive as strings, so they are compared with the string form of each
				// State instance.
				if (task.getState().equals(State.Failed.INSTANCE.toString())) {
					System.out.println("task has failed with error " + task.getError() );
					System.exit(1);
				}
				else if (task.getState().equals(State.Done.INSTANCE.toString())) {
					System.out.println("task has completed with: " + task.getOutput().get("report"));
					System.exit(0);
				}
				else {
					System.out.println("task has moved to status " + task.getState());
				}
				
			}
			
			public void onOutputChange(TaskProxy task) {
				
				// Prints only when the output map holds a report entry.
				if (task.getOutput().containsKey("report"))
					System.out.println("output message is " + task.getOutput().get("report"));
			}
		};
	
	 ExecutorCall call = null;
	
		try {
			
			call = new ExecutorCall(args[0], CYTATOScope.getScope(args[1]));

			Map<String, Object> inputs = new HashMap<String, Object>();
			inputs.put("HTTPAPIURL", "http://asl.example:8181/applicationSupportLayerHttp/");
			ArrayList<String> listvre=new ArrayList<String>();
			listvre.add("/cytato/devNext");
			// toArray fills and returns an array of exactly the list's size, so the input holds a
			// plain String[]. A new array is made for the test list so the vres value is not
			// overwritten.
			String[] array = new String[listvre.size()];
			inputs.put("vres", listvre.toArray(array));
			ArrayList<String> listtests=new ArrayList<String>();
			listtests.add("org.cytato.tools.searchtester.plugin.tests.SimpleSearchTest");
			listtests.add("org.cytato.tools.searchtester.plugin.tests.BrowseTest");
			listtests.add("org.cytato.tools.searchtester.plugin.tests.CombinedSearchTest");
			array = new String[listtests.size()];
			inputs.put("tests",listtests.toArray(array));
			inputs.put("interval","86400");
			
			TaskCall task = call.launch(inputs);
			task.subscribe(monitor);
			
	        BufferedReader br = new BufferedReader( new InputStreamReader(System.in));
	        
			String quit=null;
	        // Loops until the user types q; end of input stops the task as q does.
	        while(true){
	            try {
					quit=br.readLine();
				} catch (IOException e) { System.exit(1);}
	            if(quit==null || quit.compareTo("q")==0){
	                task.stop();
	                System.exit(1);
	            }    
	        }  
	        
	} catch (CYTATOScope.MalformedScopeExpressionException e) {
				e.printStackTrace();
				
	} catch (Exception e){e.printStackTrace();}
		
}
}
