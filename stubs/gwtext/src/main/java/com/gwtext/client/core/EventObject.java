/* Stand-in for GWT-Ext's EventObject (not served): the event handed to listeners; nothing of it is read. */
package com.gwtext.client.core;

public class EventObject {
}
