/* Stand-in for the container framework's logger (not served): a thin wrapper over a reload4j logger. */
package org.cytato.common.core.utils.logging;

import org.apache.log4j.Logger;

public class CYTATOLog {

	protected final Logger logger;

	public CYTATOLog(Class<?> c) { logger = Logger.getLogger(c); }

	public void debug(Object msg) { logger.debug(msg); }
	public void debug(Object msg, Throwable t) { logger.debug(msg, t); }
	public void info(Object msg) { logger.info(msg); }
	public void warn(Object msg) { logger.warn(msg); }
	public void error(Object msg) { logger.error(msg); }
	public void error(Object msg, Throwable t) { logger.error(msg, t); }
}
