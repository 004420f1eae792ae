/*
 * Static entry point that wraps loggers from a settable delegate factory in LoggerImpl, keyed by
 * name; setDelegate must run before any getLogger call.
 */
package com.weldero.dataagent.delegate.log.slf4j;

public class LoggerFactory {

  private static com.weldero.dataagent.api.dep.LoggerFactory delegate;

  public static void setDelegate(com.weldero.dataagent.api.dep.LoggerFactory delegate) {
    LoggerFactory.delegate = delegate;
  }

  public static Logger getLogger(String name) {
    return new LoggerImpl(name, delegate.getLogger(name));
  }

  public static Logger getLogger(Class<?> clazz) {
    return new LoggerImpl(clazz.getName(), delegate.getLogger(clazz));
  }

}
