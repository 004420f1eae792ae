/*
 * Logging contract for five levels, trace through error. Each level has an enabled check and three
 * message forms: plain text, text with a Throwable, and a format string with varargs.
 */
package com.weldero.dataagent.api.dep;

public interface Logger {

    public boolean isTraceEnabled();

    public boolean isDebugEnabled();

    public boolean isInfoEnabled();

    public boolean isWarnEnabled();

    public boolean isErrorEnabled();

    public void trace(String message);

    public void trace(String message, Throwable t);

    /**
     * With a single Throwable argument, Java picks the (String, Throwable) overload over this
     * varargs one, because it matches without varargs expansion.
     */
    public void trace(String format, Object... arguments);

    public void debug(String message);

    public void debug(String message, Throwable t);

    public void debug(String format, Object... arguments);

    public void info(String message);

    public void info(String message, Throwable t);

    public void info(String format, Object... arguments);

    public void warn(String message);

    public void warn(String message, Throwable t);

    public void warn(String format, Object... arguments);

    public void error(String message);

    public void error(String message, Throwable t);

    public void error(String format, Object... arguments);
}
