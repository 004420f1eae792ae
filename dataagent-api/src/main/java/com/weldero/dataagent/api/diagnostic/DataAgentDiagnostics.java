package com.weldero.dataagent.api.diagnostic;

import com.weldero.dataagent.api.schema.Event;

/**
 * DataAgent diagnostic plugin allows one to react to different events that happen during DataAgent lifecycle.
 * For example: connection state changes and events not/send due to network issue or EventBuffer behaviour.
 */
public class DataAgentDiagnostics {
    /**
     * Null until stateChange is first called, so getCurrentState can return null.
     */
    private DataAgentState currentState;

    /**
     * Empty by default; subclasses override these to react to sent or failed events.
     */
    public void success(Event event) {
        //diagnostic hook
    }

    public void fail(Event event, FailReason reason) {
        //diagnostic hook
    }

    /**
     * An override should call super, or getCurrentState stops following changes.
     */
    public void stateChange(DataAgentState oldState, DataAgentState newState){
        this.currentState = newState;
    }

    public DataAgentState getCurrentState(){
        return currentState;
    }
}
