/*
 * Adapts an SLF4J Logger to the agent's logging contract by forwarding each check and call to the
 * SLF4J method of the same name.
 */
package com.weldero.dataagent.impl.dep;

import com.weldero.dataagent.api.dep.Logger;

public class Slf4JLogger implements Logger {
	private final org.slf4j.Logger logger;

	/**
	 * A null logger is not rejected here and fails only at the first call.
	 */
	public Slf4JLogger(org.slf4j.Logger logger) {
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

	/**
	 * SLF4J's two-argument form with a Throwable logs the stack trace alongside the message.
	 */
	public void trace(String message, Throwable t) {
		logger.trace(message, t);
	}

	/**
	 * Unlike the other adapters, the pattern and arguments pass through unrendered. '{}'
	 * substitution is left to SLF4J itself, which uses the same placeholder syntax the others
	 * render with MessageFormatter.
	 */
	public void trace(String format, Object... arguments) {
		logger.trace(format, arguments);
	}

	public void debug(String message) {
		logger.debug(message);
	}

	public void debug(String message, Throwable t) {
		logger.debug(message, t);
	}

	public void debug(String format, Object... arguments) {
		logger.debug(format, arguments);
	}

	public void info(String message) {
		logger.info(message);
	}

	public void info(String message, Throwable t) {
		logger.info(message, t);
	}

	public void info(String format, Object... arguments) {
		logger.info(format, arguments);
	}

	public void warn(String message) {
		logger.warn(message);
	}

	public void warn(String message, Throwable t) {
		logger.warn(message, t);
	}

	public void warn(String format, Object... arguments) {
		logger.warn(format, arguments);
	}

	public void error(String message) {
		logger.error(message);
	}

	public void error(String message, Throwable t) {
		logger.error(message, t);
	}

	public void error(String format, Object... arguments) {
		logger.error(format, arguments);
	}
}
