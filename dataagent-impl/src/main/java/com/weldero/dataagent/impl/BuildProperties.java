/*
 * Holds the agent version string stamped into every collected event header.
 */
package com.weldero.dataagent.impl;

public class BuildProperties {
  public static final String DATA_AGENT_VERSION = "16.0.0.87";
}
