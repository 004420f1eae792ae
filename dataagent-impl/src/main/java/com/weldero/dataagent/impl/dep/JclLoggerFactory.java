/*
 * Supplies agent Logger instances backed by Apache Commons Logging, wrapping each Log from
 * LogFactory, by class or by name, in JclLogger.
 */
package com.weldero.dataagent.impl.dep;

import com.weldero.dataagent.api.dep.Logger;
import com.weldero.dataagent.api.dep.LoggerFactory;

import org.apache.commons.logging.LogFactory;

public class JclLoggerFactory implements LoggerFactory {
	public Logger getLogger(Class<?> source) {
		return new JclLogger(LogFactory.getLog(source));
	}

	public Logger getLogger(String name) {
		return new JclLogger(LogFactory.getLog(name));
	}
}
