/* Stand-in for the container framework's information-system query (not served): the resource type it
 * looks for and the conditions every result meets. */
package org.cytato.common.core.informationsystem.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cytato.common.core.resources.CYTATOResource;

public abstract class ISQuery<R extends CYTATOResource> {

	private final List<AtomicCondition> conditions = new ArrayList<AtomicCondition>();

	public void addAtomicConditions(AtomicCondition... cs) { conditions.addAll(Arrays.asList(cs)); }

	public List<AtomicCondition> getAtomicConditions() { return conditions; }

	/** The Type element's text of the resources this query looks for. */
	public abstract String getResourceType();

	/** A new, empty result object. */
	public abstract R newResult();
}
