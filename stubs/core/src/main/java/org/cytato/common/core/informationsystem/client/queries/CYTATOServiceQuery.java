/* Stand-in for the container framework's query of service profiles (not served). */
package org.cytato.common.core.informationsystem.client.queries;

import org.cytato.common.core.resources.CYTATOService;
import org.cytato.common.core.informationsystem.client.ISQuery;

public class CYTATOServiceQuery extends ISQuery<CYTATOService> {

	public String getResourceType() { return CYTATOService.TYPE; }

	public CYTATOService newResult() { return new CYTATOService(); }
}
