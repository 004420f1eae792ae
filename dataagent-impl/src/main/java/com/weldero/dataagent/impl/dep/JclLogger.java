/*
 * Adapts a Commons Logging Log to the agent's logging contract. Each level check and each plain or
 * Throwable call is forwarded to the Log method of the same name.
 */
package com.weldero.dataagent.impl.dep;

import com.weldero.dataagent.api.dep.Logger;

import org.apache.commons.logging.Log;
import org.slf4j.helpers.MessageFormatter;

public class JclLogger implements Logger {
	/**
	 * Fixed at construction; every call goes to this one Log.
	 */
	private final Log logger;

	public JclLogger(Log logger) {
		this.logger = logger;
	}

	public boolean isTraceEnabled() {
		return logger.isTraceEnabled();
	}

	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}

	public boolean isWarnEnabled() {
		return logger.isWarnEnabled();
	}

	public boolean isErrorEnabled() {
		return logger.isErrorEnabled();
	}

	public void trace(String message) {
		logger.trace(message);
	}

	public void trace(String message, Throwable t) {
		logger.trace(message, t);
	}

	/**
	 * Log takes no format arguments, so the text is rendered here through format first and then
	 * logged as one message.
	 */
	public void trace(String format, Object... arguments) {
		logger.trace(format(format, arguments));
	}

	public void debug(String message) {
		logger.debug(message);
	}

	public void debug(String message, Throwable t) {
		logger.debug(message, t);
	}

	public void debug(String format, Object... arguments) {
		logger.debug(format(format, arguments));
	}

	public void info(String message) {
		logger.info(message);
	}

	public void info(String message, Throwable t) {
		logger.info(message, t);
	}

	public void info(String format, Object... arguments) {
		logger.info(format(format, arguments));
	}

	public void warn(String message) {
		logger.warn(message);
	}

	public void warn(String message, Throwable t) {
		logger.warn(message, t);
	}

	public void warn(String format, Object... arguments) {
		logger.warn(format(format, arguments));
	}

	public void error(String message) {
		logger.error(message);
	}

	public void error(String message, Throwable t) {
		logger.error(message, t);
	}

	public void error(String format, Object... arguments) {
		logger.error(format(format, arguments));
	}

	/**
	 * Uses SLF4J's MessageFormatter for '{}' substitution, e.g. 'hello {}' with 'jcl' gives 'hello
	 * jcl'. Callers can therefore write the same pattern whichever backend is chosen.
	 */
	private static String format(String format, Object[] arguments) {
		return MessageFormatter.arrayFormat(format, arguments).getMessage();
	}
}
