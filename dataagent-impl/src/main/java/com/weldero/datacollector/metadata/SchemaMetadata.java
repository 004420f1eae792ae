package com.weldero.datacollector.metadata;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;

import javax.xml.bind.annotation.XmlRootElement;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Schema metadata descriptor: the header fields and event types of a tenant's application.
 */
@XmlRootElement
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString(exclude = { "eventTypesByName" })
public class SchemaMetadata {
	private int version;
	private String dataAgentVersion;
	private String applicationType;
	private String tenantId;
	private SortedSet<String> objectTypes;
	private SortedSet<FieldMetadata> headerFields;
	private SortedSet<EventTypeMetadata> eventTypes;

	// Filled only by init and excluded from JSON. Before init, getEventType returns null for every
	// name.
	@JsonIgnore
	private final transient Map<String, EventTypeMetadata> eventTypesByName = new HashMap<>();

	/**
	 * Initialization: builds the event types map
	 */
	public void init() {
		// Cleared first so init can be rerun. eventTypes must be non-null before this loop runs.
		eventTypesByName.clear();
		for (EventTypeMetadata eventType : eventTypes) {
			// If two event types share a name, the later one replaces the earlier in the lookup.
			eventTypesByName.put(eventType.getName(), eventType);
		}
	}

	/** Helper method returns event type by name
	 */
	public EventTypeMetadata getEventType(String eventTypeName) {
		return eventTypesByName.get(eventTypeName);
	}
}
