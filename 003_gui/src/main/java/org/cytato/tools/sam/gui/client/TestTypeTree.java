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
 * Tree containing the lists of SAM test types
 *
 */
public class TestTypeTree extends TreePanel {

	/**
	 * Tree height in pixels.
	 */
	private static int HEIGHT = 170;
	/**
	 * The most recently constructed tree; get() returns null before any is built.
	 */
	static TestTypeTree singleton;

	private static String  LEAFTYPE="LEAFTYPE";
	private static String  LONGTESTNAME="LONGTESTNAME";

	public static enum LeafType{CLASS("CLASS"),
		TEST("TEST");


		String type;

		LeafType(String type){
			this.type=type;
		}



		/**
		 * Returns the same text as name().
		 */
		public String toString(){
			return type;
		}};



		public TestTypeTree(String title) {
			super(title);

			setTitle(title);

			singleton=this;
			setTitle(title);
			setHeight(HEIGHT);

			TreeNode root = new TreeNode(title);
			setRootNode(root);
			setAutoScroll(true);

			addListener(treeListener);

			setRootVisible(false);
			root.setExpanded(false);
			
			// Asks the service for test types; the reply goes to Callbacks.listTypesCallback.
			SAMPortletUI.service.getSAMTestsTypes(Callbacks.listTypesCallback);

		}

		public static TestTypeTree get(){
			return singleton;
		}

		TreePanelListenerAdapter treeListener = new TreePanelListenerAdapter() {
			@Override
			public void onClick(TreeNode node, EventObject e) {
				super.onClick(node, e);

				// Group nodes are ignored; only test leaves change the selected type and request
				// that type's scopes.
				if(node.getAttribute(LEAFTYPE).compareTo(LeafType.CLASS.name())!=0){
					GlobalInfo.get().setSelectedTestType(node.getAttribute(LONGTESTNAME));
					SAMPortletUI.get();
					SAMPortletUI.service.getScopes(node.getAttribute(LONGTESTNAME),Callbacks.setScopes);

				}

			}


		};




		/**
		 * Adds one expanded group node per test class with a leaf per test, keeping the full name
		 * on the leaf for clicks. Existing nodes are not removed here, and group order follows
		 * HashMap order.
		 */
		@SuppressWarnings("unchecked")
		public void populateTree(ArrayList<String> types){
			collapseAll();

			Map<String,ArrayList<String>> map = mapClassAntTests(types);

			for(String key:map.keySet()){
				TreeNode classleaf =new TreeNode(key);
				classleaf.setExpanded(true);
				classleaf.setAttribute(LEAFTYPE, LeafType.CLASS);

				for(String testtype:map.get(key)){
					TreeNode testleaf =new TreeNode(getTestShort(testtype));
					testleaf.setExpandable(false);
					testleaf.setIconCls("test_name");
					testleaf.setAttribute(LEAFTYPE, LeafType.TEST);
					testleaf.setAttribute(LONGTESTNAME, testtype);
					classleaf.appendChild(testleaf);
				}
				getRootNode().appendChild(classleaf);
			}

		}
		
		
		
		/**
		 * Groups full test names by class segment, e.g. "a.search.QuickSearchReport" and
		 * "a.search.BrowseReport" both under "search".
		 */
		private Map<String,ArrayList<String>> mapClassAntTests(ArrayList<String> types){

			ArrayList<String> tests=null;

			Map<String,ArrayList<String>> map=new HashMap<String,ArrayList<String>>();

			for(String type:types){
				String clazz=getTestClass(type);
				if((tests=map.get(clazz))==null)
					tests=new ArrayList<String>();

				tests.add(type);
				map.put(clazz, tests);

			}

			return map;
		}

		/**
		 * Returns the segment before the last dot: "a.b.C.D" gives "C". A name without a dot
		 * throws.
		 */
		private String getTestClass(String testName) {
			String temp=testName.substring(0, testName.lastIndexOf("."));
			return temp.substring(temp.lastIndexOf(".")+1);
		}

		private String getTestShort(String testName){
			return testName.substring(testName.lastIndexOf(".")+1);
		}

		/**
		 * Removes every group node before the new request, so the reply repopulates an empty tree.
		 */
		public void refresh(){
			for (Node child : getRootNode().getChildNodes())
				child.remove();
			SAMPortletUI.get().showLoading("Loading Tests Reports...,", getId());
			SAMPortletUI.service.getSAMTestsTypes(Callbacks.listTypesCallback);

		}

}
