/* Stand-in for the container framework's query of WS-resource documents (not served). */
package org.cytato.common.core.informationsystem.client.queries;

import org.cytato.common.core.informationsystem.client.RPDocument;
import org.cytato.common.core.informationsystem.client.ISQuery;

public class WSResourceQuery extends ISQuery<RPDocument> {

	public String getResourceType() { return RPDocument.TYPE; }

	public RPDocument newResult() { return new RPDocument(); }
}
