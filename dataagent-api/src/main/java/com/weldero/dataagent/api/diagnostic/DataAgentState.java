/*
 * States passed to the diagnostics stateChange hook as old and new state.
 */
package com.weldero.dataagent.api.diagnostic;

public enum DataAgentState {
    INIT, CONNECTED, ERROR
}
