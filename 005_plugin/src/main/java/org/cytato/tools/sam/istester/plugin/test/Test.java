/*
 * Runs the ISTester task in-process: it loads the service profile from a profile.xml resource
 * beside this class, builds a MockRuntime whose inputs carry the scope and two test class names,
 * sets a scope manager to the same scope, and runs the task on that runtime.
 */
package org.cytato.tools.sam.istester.plugin.test;

import java.io.InputStreamReader;

import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.resources.CYTATOService;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.scope.CYTATOScopeManager;
import org.cytato.common.core.scope.CYTATOScopeManagerImpl;
import org.cytato.common.core.utils.logging.CYTATOClientLog;
import org.cytato.tools.sam.istester.plugin.ISTesterTask;

public class Test {

	
	static CYTATOClientLog logger = new CYTATOClientLog(Test.class);

	public static void main(String[] args) {
		try{
			run(args);
			logger.info("test successfully completed");
		}catch (Exception e) {
			// Failures are logged at debug level only, and main returns normally.
			logger.debug(e.getClass().getSimpleName(), e);
		}
	}
	

	public static void run(String[] args) throws Exception {
		
		logger.info("test started...");
		
		
		// entry point
		CYTATOService plugin = GHNContext.getImplementation(CYTATOService.class);
		// The resource is resolved relative to this class's package; a missing resource yields
		// null and the reader constructor fails.
		plugin.load(new InputStreamReader(Test.class.getResourceAsStream("profile.xml")));
		MockRuntime runtime = new MockRuntime(plugin);
		runtime.getInputs().put("scope", "/cytato/devsec");
		runtime.getInputs().put("tests", new String[] {"org.cytato.tools.sam.istester.plugin.tests.ProfileOperationTest",
				"org.cytato.tools.sam.istester.plugin.tests.QueryOperationTest"});
		
		//change scope
		CYTATOScopeManager manager = new CYTATOScopeManagerImpl();
		manager.setScope(CYTATOScope.getScope("/cytato/devsec"));
		
		ISTesterTask sam = new ISTesterTask();
		sam.setScopeManager(manager);
		sam.setHandled(runtime);
		sam.run();
	}
}
