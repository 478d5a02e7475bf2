/* Stand-in for GWT-Ext's AnchorLayout (not served): marks a panel whose children take its width. */
package com.gwtext.client.widgets.layout;

/**
 * Holds no settings, unlike GWT-Ext's, whose children are sized by their anchor values.
 */
public class AnchorLayout {
}
