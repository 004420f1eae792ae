/*
 * Adapts java.util.logging to the agent's logging contract by mapping trace, debug, info, warn and
 * error onto FINEST, FINE, INFO, WARNING and SEVERE. Each is-enabled check asks isLoggable for the
 * same level its log methods write at, so a check and the matching write agree. Messages with
 * format arguments are first rendered by SLF4J's MessageFormatter, since java.util.logging's plain
 * log(Level, String) does no '{}' substitution.
 */
package com.weldero.dataagent.impl.dep;

import com.weldero.dataagent.api.dep.Logger;

import java.util.logging.Level;

import org.slf4j.helpers.MessageFormatter;

public class JavaLogger implements Logger {
	private final java.util.logging.Logger logger;

	public JavaLogger(java.util.logging.Logger logger) {
		this.logger = logger;
	}

	public boolean isTraceEnabled() {
		return logger.isLoggable(Level.FINEST);
	}

	public boolean isDebugEnabled() {
		return logger.isLoggable(Level.FINE);
	}

	public boolean isInfoEnabled() {
		return logger.isLoggable(Level.INFO);
	}

	public boolean isWarnEnabled() {
		return logger.isLoggable(Level.WARNING);
	}

	public boolean isErrorEnabled() {
		return logger.isLoggable(Level.SEVERE);
	}

	public void trace(String message) {
		logger.log(Level.FINEST, message);
	}

	/**
	 * The Throwable travels as the record's thrown value, so handlers can print its stack trace.
	 */
	public void trace(String message, Throwable t) {
		logger.log(Level.FINEST, message, t);
	}

	public void trace(String format, Object... arguments) {
		logger.log(Level.FINEST, format(format, arguments));
	}

	public void debug(String message) {
		logger.log(Level.FINE, message);
	}

	public void debug(String message, Throwable t) {
		logger.log(Level.FINE, message, t);
	}

	public void debug(String format, Object... arguments) {
		logger.log(Level.FINE, format(format, arguments));
	}

	public void info(String message) {
		logger.log(Level.INFO, message);
	}

	public void info(String message, Throwable t) {
		logger.log(Level.INFO, message, t);
	}

	public void info(String format, Object... arguments) {
		logger.log(Level.INFO, format(format, arguments));
	}

	public void warn(String message) {
		logger.log(Level.WARNING, message);
	}

	public void warn(String message, Throwable t) {
		logger.log(Level.WARNING, message, t);
	}

	public void warn(String format, Object... arguments) {
		logger.log(Level.WARNING, format(format, arguments));
	}

	public void error(String message) {
		logger.log(Level.SEVERE, message);
	}

	public void error(String message, Throwable t) {
		logger.log(Level.SEVERE, message, t);
	}

	public void error(String format, Object... arguments) {
		logger.log(Level.SEVERE, format(format, arguments));
	}

	/**
	 * Replaces each '{}' in turn with the next argument, for example '{} of {}' with 1 and 2 gives
	 * '1 of 2'. Only the rendered text is kept.
	 */
	private static String format(String format, Object[] arguments) {
		return MessageFormatter.arrayFormat(format, arguments).getMessage();
	}
}
