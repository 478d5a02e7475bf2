/* Stand-in for GWT-Ext's Function (not served): a piece of code to run later. */
package com.gwtext.client.core;

public interface Function {
	void execute();
}
