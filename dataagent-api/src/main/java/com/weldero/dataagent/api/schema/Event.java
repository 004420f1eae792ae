package com.weldero.dataagent.api.schema;

/**
 * Marker interface that is used to mark classes that represents an Event.
 * <p/>
 * Event must have defined descriptive class structure (through the fields and annotations) that allows Bamboo to understand which data Event holds.
 */
public interface Event {
}
