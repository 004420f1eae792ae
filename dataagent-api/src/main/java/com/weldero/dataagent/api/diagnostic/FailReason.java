/*
 * Reasons passed with an event to the diagnostics fail hook.
 */
package com.weldero.dataagent.api.diagnostic;

public enum FailReason {
    NETWORK, EVENTBUFFER
}
