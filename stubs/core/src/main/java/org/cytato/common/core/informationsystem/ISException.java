/* Stand-in for the container framework's information-system failure (not served). */
package org.cytato.common.core.informationsystem;

public class ISException extends Exception {

	private static final long serialVersionUID = 1L;

	public ISException(String msg) { super(msg); }

	public ISException(String msg, Throwable cause) { super(msg, cause); }
}
