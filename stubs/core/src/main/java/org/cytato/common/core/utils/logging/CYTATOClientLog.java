/* Stand-in for the container framework's client-side logger (not served): configures reload4j from the
 * given properties, or with a console appender when nothing configured it yet. */
package org.cytato.common.core.utils.logging;

import java.util.Properties;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class CYTATOClientLog extends CYTATOLog {

	public CYTATOClientLog(Class<?> c, Properties... properties) {
		super(c);
		if (properties != null && properties.length > 0)
			for (Properties p : properties) PropertyConfigurator.configure(p);
		else if (!Logger.getRootLogger().getAllAppenders().hasMoreElements())
			BasicConfigurator.configure();
	}
}
