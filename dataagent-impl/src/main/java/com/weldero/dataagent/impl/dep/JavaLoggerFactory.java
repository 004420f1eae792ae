/*
 * Supplies agent Logger instances backed by java.util.logging, looking loggers up by class name or
 * explicit name and wrapping them in JavaLogger.
 */
package com.weldero.dataagent.impl.dep;

import com.weldero.dataagent.api.dep.Logger;
import com.weldero.dataagent.api.dep.LoggerFactory;

public class JavaLoggerFactory implements LoggerFactory {
	public Logger getLogger(Class<?> source) {
		return new JavaLogger(java.util.logging.Logger.getLogger(source.getName()));
	}

	public Logger getLogger(String name) {
		return new JavaLogger(java.util.logging.Logger.getLogger(name));
	}
}
