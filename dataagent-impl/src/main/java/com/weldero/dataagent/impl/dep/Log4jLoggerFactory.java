/*
 * Supplies agent Logger instances backed by Log4j's LogManager, keyed by class name or explicit
 * name, and wrapped in Log4jLogger.
 */
package com.weldero.dataagent.impl.dep;

import com.weldero.dataagent.api.dep.Logger;
import com.weldero.dataagent.api.dep.LoggerFactory;

import org.apache.log4j.LogManager;

public class Log4jLoggerFactory implements LoggerFactory {
	public Logger getLogger(Class<?> source) {
		return new Log4jLogger(LogManager.getLogger(source.getName()));
	}

	public Logger getLogger(String name) {
		return new Log4jLogger(LogManager.getLogger(name));
	}
}
