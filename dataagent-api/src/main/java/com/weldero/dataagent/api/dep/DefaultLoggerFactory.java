/*
 * Provides four distinct LoggerFactory constants that work only as identity markers. Both
 * getLogger overloads throw IllegalStateException, so these instances can be used by reference,
 * but any direct logger lookup on them fails.
 */
package com.weldero.dataagent.api.dep;

public class DefaultLoggerFactory implements LoggerFactory{ //marker for SLF4J, JCL, JUL and Log4J factories

    public Logger getLogger(Class<?> clazz) {
        throw new IllegalStateException("DefaultLoggerFactory is not initialized");
    }

    public Logger getLogger(String name) {
        throw new IllegalStateException("DefaultLoggerFactory is not initialized");
    }

    public static final LoggerFactory SLF4J = new DefaultLoggerFactory();

    public static final LoggerFactory JCL = new DefaultLoggerFactory();

    public static final LoggerFactory JAVA = new DefaultLoggerFactory();

    public static final LoggerFactory LOG4J = new DefaultLoggerFactory();
}
