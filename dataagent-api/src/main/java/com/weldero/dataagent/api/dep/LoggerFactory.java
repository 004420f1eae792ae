/*
 * Supplies Logger instances looked up by class or by name.
 */
package com.weldero.dataagent.api.dep;

public interface LoggerFactory {

    Logger getLogger(Class<?> clazz);

    Logger getLogger(String name);
}
