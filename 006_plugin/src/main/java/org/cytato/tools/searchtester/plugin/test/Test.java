package org.cytato.tools.searchtester.plugin.test;

import java.io.InputStreamReader;

import org.cytato.common.core.contexts.GHNContext;
import org.cytato.common.core.resources.CYTATOService;
import org.cytato.common.core.scope.CYTATOScope;
import org.cytato.common.core.scope.CYTATOScopeManager;
import org.cytato.common.core.scope.CYTATOScopeManagerImpl;
import org.cytato.common.core.utils.logging.CYTATOClientLog;
import org.cytato.tools.searchtester.plugin.SearchTesterTask;

public class Test {

	static CYTATOClientLog logger = new CYTATOClientLog(Test.class);
	

	public static void main(String[] args) {
	
		try {
			run(args);
			logger.info("test successfully completed");
		} catch (Exception e) {
			logger.debug(e.getClass().getSimpleName(),e);
		}
	
	}
	

	/**
	 * Loads profile.xml from this class's package and runs the task in a fixed scope. Any failure
	 * is printed here and rethrown, so main logs success only when nothing failed.
	 */
	public static void run(String[] args) throws Exception {
		logger.info("test started...");
	
			try{
				CYTATOService plugin = GHNContext.getImplementation (CYTATOService.class);
				plugin.load(new InputStreamReader(Test.class.getResourceAsStream("profile.xml")));
				// The runtime gets one scope as vres, the four tests, the local HTTP API stand-in (or args[0]) and no interval.
				MockRuntime rtContext = new MockRuntime(plugin);
				rtContext.getInputs().put("HTTPAPIURL", args.length > 0 ? args[0] : "http://127.0.0.1:8181/applicationSupportLayerHttp/");
				rtContext.getInputs().put("vres", new String[] {"/cytato/devsec"});
				rtContext.getInputs().put("tests", new String[] {"org.cytato.tools.searchtester.plugin.tests.QuickSearchTest",
						"org.cytato.tools.searchtester.plugin.tests.SimpleSearchTest",
						"org.cytato.tools.searchtester.plugin.tests.BrowseTest",
						"org.cytato.tools.searchtester.plugin.tests.CombinedSearchTest"});
			
				CYTATOScopeManager manager= new CYTATOScopeManagerImpl();
				manager.setScope(CYTATOScope.getScope("/d4science.research-infrastructures.eu"));
				SearchTesterTask task=new SearchTesterTask();
				task.setScopeManager(manager);
				task.setHandled(rtContext);
				task.run();
		
			}catch(Exception e){
				
				e.printStackTrace();
				throw e;
			}
	
	}
}
