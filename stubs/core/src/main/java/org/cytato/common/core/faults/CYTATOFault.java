/* Stand-in for the container framework's base fault of remote calls (not served). */
package org.cytato.common.core.faults;

public class CYTATOFault extends Exception {

	private static final long serialVersionUID = 1L;
}
