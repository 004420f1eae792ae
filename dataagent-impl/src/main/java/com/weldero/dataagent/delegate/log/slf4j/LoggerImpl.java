/*
 * Pairs a name with a backend logger of the agent's logging contract. getName answers from the
 * stored name alone. Every level check and every log call, with or without a Throwable or format
 * arguments, is passed unchanged to the delegate, so formatting and level filtering are left
 * wholly to whichever backend was supplied.
 */
package com.weldero.dataagent.delegate.log.slf4j;

public class LoggerImpl implements Logger {

  private final String name;
  private final com.weldero.dataagent.api.dep.Logger delegate;

  /**
   * Neither argument is checked here. A null delegate shows up only as a NullPointerException on
   * the first log or level call.
   */
  public LoggerImpl(String name, com.weldero.dataagent.api.dep.Logger delegate) {
    this.name = name;
    this.delegate = delegate;
  }

  public String getName() {
    return name;
  }

  public boolean isTraceEnabled() {
    return delegate.isTraceEnabled();
  }

  public boolean isDebugEnabled() {
    return delegate.isDebugEnabled();
  }

  public boolean isInfoEnabled() {
    return delegate.isInfoEnabled();
  }

  public boolean isWarnEnabled() {
    return delegate.isWarnEnabled();
  }

  public boolean isErrorEnabled() {
    return delegate.isErrorEnabled();
  }

  public void trace(String message) {
    delegate.trace(message);
  }

  public void trace(String message, Throwable t) {
    delegate.trace(message, t);
  }

  /**
   * The pattern and arguments go through as given; whether '{}' is substituted depends on the
   * delegate.
   */
  public void trace(String format, Object... arguments) {
    delegate.trace(format, arguments);
  }

  public void debug(String message) {
    delegate.debug(message);
  }

  public void debug(String message, Throwable t) {
    delegate.debug(message, t);
  }

  public void debug(String format, Object... arguments) {
    delegate.debug(format, arguments);
  }

  public void info(String message) {
    delegate.info(message);
  }

  public void info(String message, Throwable t) {
    delegate.info(message, t);
  }

  public void info(String format, Object... arguments) {
    delegate.info(format, arguments);
  }

  public void warn(String message) {
    delegate.warn(message);
  }

  public void warn(String message, Throwable t) {
    delegate.warn(message, t);
  }

  public void warn(String format, Object... arguments) {
    delegate.warn(format, arguments);
  }

  public void error(String message) {
    delegate.error(message);
  }

  public void error(String message, Throwable t) {
    delegate.error(message, t);
  }

  public void error(String format, Object... arguments) {
    delegate.error(format, arguments);
  }

}
