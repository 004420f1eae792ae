package com.weldero.dataagent.api.schema;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Ready-made {@link Event}: a datetime, an event type and custom attributes.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DefaultEvent implements Event {
    @Identifies("DATETIME")
    private Date datetime;

    @Transient
    @Identifies("EVENTTYPE")
    private Enum<? extends EventType> eventType;

    private Map<String, CustomAttribute> customAttributes = new HashMap<>();
}
