/* Stand-in for the IS-Collector's XQuery access port type (not served): one operation that runs an
 * XQuery over the information system and answers its result. */
package org.cytato.informationsystem.collector.stubs;

import java.rmi.RemoteException;

public interface XQueryAccessPortType {

	XQueryExecuteResponse XQueryExecute(XQueryExecuteRequest request) throws RemoteException;
}
