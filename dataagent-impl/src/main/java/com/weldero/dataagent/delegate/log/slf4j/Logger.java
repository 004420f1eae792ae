/*
 * Extends the agent's logging contract with a name for each logger.
 */
package com.weldero.dataagent.delegate.log.slf4j;

public interface Logger extends com.weldero.dataagent.api.dep.Logger {

  String getName();

}
