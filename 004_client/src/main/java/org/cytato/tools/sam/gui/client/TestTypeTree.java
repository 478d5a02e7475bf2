package org.cytato.tools.sam.gui.client;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Node;
import com.gwtext.client.widgets.tree.TreeNode;
import com.gwtext.client.widgets.tree.TreePanel;
import com.gwtext.client.widgets.tree.event.TreePanelListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The Class TestTypeTree.
 */
public class TestTypeTree extends TreePanel {
	
	/** The HEIGHT. */
	private static int HEIGHT = 170;
	
	/** The singleton. */
	static TestTypeTree singleton;

	/** The LEAFTYPE. */
	private static String LEAFTYPE = "LEAFTYPE";
	
	/** The LONGTESTNAME. */
	private static String LONGTESTNAME = "LONGTESTNAME";
	
	/**
	 * The Enum LeafType.
	 */
	public static enum LeafType{
		
		/** The CLASS. */
		CLASS("CLASS"),
		
		/** The TEST. */
		TEST("TEST");
		
		/** The type. */
		String type;
				
		/**
		 * Instantiates a new leaf type.
		 *
		 * @param type the type
		 */
		private LeafType(String type){
			this.type = type;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Enum#toString()
		 */
		public String toString(){
			return this.type;
		}
		
	}
	
	/**
	 * Instantiates a new test type tree.
	 *
	 * @param title the title
	 */
	public TestTypeTree(String title){
		super(title);
		
		setTitle(title);
		// get() returns the most recently built tree, or null before any is built. It must be set
		// before the request below, whose callback calls get().
		singleton=this;
		setTitle(title);
		setHeight(HEIGHT);

		TreeNode root = new TreeNode(title);
		setRootNode(root);

		setAutoScroll(true);
		addListener(treeListener);
		
		setRootVisible(false);
		root.setExpanded(false);
					
		SAMPortletUI.service.getSAMTestsTypes(Callbacks.listTypesCallback);
	}
	
	
	/**
	 * Gets the singleton.
	 *
	 * @return the singleton
	 */
	public static TestTypeTree get() {
		return singleton;
	}
	
	/** The tree listener. */
	TreePanelListenerAdapter treeListener = new TreePanelListenerAdapter() {

		@Override
		public void onClick(TreeNode node, EventObject e) {
			super.onClick(node, e);
			
			// set test type only if it's a test
			if (node.getAttribute(LEAFTYPE).compareTo(LeafType.CLASS.name())!=0){
				GlobalInfo.get().setSelectedTestType(node.getAttribute(LONGTESTNAME));
				SAMPortletUI.get().central.grid.updateGrid();
				// Order matters: the test type is set and the grid rebuilt before that test's
				// scopes are requested.
				SAMPortletUI.service.getScopes(node.getAttribute(LONGTESTNAME),Callbacks.setScopes);
			}
		}
	};

	/**
	 * Populate tree.
	 *
	 * @param types the types
	 */
	public void populateTree(ArrayList<String> types){
		// This does not remove existing nodes; refresh clears them before asking for types again.
		collapseAll();
		// map classes and tests
		Map<String,ArrayList<String>> map = mapClassAndTests(types);		
		// The map is a HashMap, so class nodes come out in no fixed order.
		for (String key: map.keySet()){
			TreeNode classleaf = new TreeNode(key);
			classleaf.setExpanded(true);
			classleaf.setAttribute(LEAFTYPE,LeafType.CLASS);
			for (String testtype : map.get(key)){
				TreeNode testleaf = new TreeNode(getTestShort(testtype));
				testleaf.setExpandable(false);
				testleaf.setIconCls("test_name");
				testleaf.setAttribute(LEAFTYPE,LeafType.TEST);
				testleaf.setAttribute(LONGTESTNAME, testtype);
				classleaf.appendChild(testleaf);
			}
			getRootNode().appendChild(classleaf);
		}
	}

	/**
	 * Map class and tests.
	 *
	 * @param types the types
	 * @return the map
	 */
	private Map<String,ArrayList<String>> mapClassAndTests(ArrayList<String> types){
		ArrayList<String> tests = null;
		// Groups tests by class segment. Names from different packages with the same class segment
		// share one node.
		Map<String,ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		for (String type : types){
			// get the class name
			String clazz = getTestClass(type);
			// get the list of tests
			if ((tests = map.get(clazz))==null){
				tests = new ArrayList<String>();
			}	
			tests.add(type);
			// save info
			map.put(clazz, tests);
		}
		return map;
	}

	/**
	 * Gets the test class.
	 *
	 * @param testName the test name
	 * @return the test class
	 */
	private String getTestClass(String testName){
		// "a.b.Cls.test" gives "a.b.Cls" and then "Cls". A name without a dot throws here.
		String temp = testName.substring(0,testName.lastIndexOf("."));
		return temp.substring(temp.lastIndexOf(".")+1);
	}
	
	/**
	 * Gets the test short.
	 *
	 * @param testName the test name
	 * @return the test short
	 */
	private String getTestShort(String testName){
		// "a.b.Cls.test" gives "test". A name without a dot is returned whole.
		return testName.substring(testName.lastIndexOf(".")+1);
	}
	
	/**
	 * Reload tree.
	 */
	public void refresh(){
		
		for (Node child : getRootNode().getChildNodes()) 
			child.remove();
		
		// retrieve type
		SAMPortletUI.get().showLoading("Loading Tests Reports...,",getId());
		SAMPortletUI.service.getSAMTestsTypes(Callbacks.listTypesCallback);
	}	

}
