package com.weldero.dataagent.api.schema;

/**
 * Represents an event type, that defines a group of events. Every schema object class must implement this or the subclass of this interface
 * It is also possible for one Event to implement more than one EventType
 */
public interface EventType {
}
