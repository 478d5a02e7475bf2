/* Stand-in for GWT-Ext's BaseColumnConfig (not served): an entry of a column model. */
package com.gwtext.client.widgets.grid;

public abstract class BaseColumnConfig {
}
