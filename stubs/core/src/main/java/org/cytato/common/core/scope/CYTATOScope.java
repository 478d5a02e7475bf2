/* Stand-in for the container framework's scope class (not served): parses and prints scope
 * expressions such as /cytato (infrastructure), /cytato/devsec (VO) or /cytato/devsec/vre1 (VRE). */
package org.cytato.common.core.scope;

public class CYTATOScope {

	/** Thrown by getScope for an expression that is not /name, /name/name or /name/name/name. */
	public static class MalformedScopeExpressionException extends RuntimeException {
		private static final long serialVersionUID = 1L;
		public MalformedScopeExpressionException(String msg) { super(msg); }
	}

	private final String expression;

	private CYTATOScope(String expression) { this.expression = expression; }

	public static CYTATOScope getScope(String expression) {
		if (expression == null || !expression.startsWith("/"))
			throw new MalformedScopeExpressionException("malformed scope expression: " + expression);
		String[] parts = expression.substring(1).split("/", -1);
		if (parts.length > 3)
			throw new MalformedScopeExpressionException("malformed scope expression: " + expression);
		for (String p : parts)
			if (!p.matches("[A-Za-z0-9._-]+"))
				throw new MalformedScopeExpressionException("malformed scope expression: " + expression);
		return new CYTATOScope(expression);
	}

	@Override
	public String toString() { return expression; }
}
