/* Stand-in for the container framework's query of generic resources (not served). */
package org.cytato.common.core.informationsystem.client.queries;

import org.cytato.common.core.resources.CYTATOGenericResource;
import org.cytato.common.core.informationsystem.client.ISQuery;

public class CYTATOGenericResourceQuery extends ISQuery<CYTATOGenericResource> {

	public String getResourceType() { return CYTATOGenericResource.TYPE; }

	public CYTATOGenericResource newResult() { return new CYTATOGenericResource(); }
}
