/* Stand-in for the container framework's query of running instances (not served). */
package org.cytato.common.core.informationsystem.client.queries;

import org.cytato.common.core.resources.CYTATORunningInstance;
import org.cytato.common.core.informationsystem.client.ISQuery;

public class GCUBERIQuery extends ISQuery<CYTATORunningInstance> {

	public String getResourceType() { return CYTATORunningInstance.TYPE; }

	public CYTATORunningInstance newResult() { return new CYTATORunningInstance(); }
}
