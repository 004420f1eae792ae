/*
 * Supplies agent Logger instances backed by SLF4J, passing the class or name straight to SLF4J's
 * LoggerFactory and wrapping the result in Slf4JLogger.
 */
package com.weldero.dataagent.impl.dep;

import com.weldero.dataagent.api.dep.Logger;
import com.weldero.dataagent.api.dep.LoggerFactory;

public class Slf4jLoggerFactory implements LoggerFactory {
	public Logger getLogger(Class<?> source) {
		return new Slf4JLogger(org.slf4j.LoggerFactory.getLogger(source));
	}

	public Logger getLogger(String name) {
		return new Slf4JLogger(org.slf4j.LoggerFactory.getLogger(name));
	}
}
