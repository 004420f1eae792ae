/*
 * Holds the metadata and payload of one event (schema and agent versions, tenant, application
 * type, host, time, logical name, event type and the event itself). The timestamp is copied on the
 * way in and on the way out.
 */
package com.weldero.datacollector.utils;

import com.weldero.dataagent.api.schema.Event;
import com.weldero.dataagent.api.schema.EventType;

import java.util.Date;

import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Data
public class EventHeader {
	@Getter @Setter
	private int schemaVersion;
	@Getter @Setter
	private String dataAgentVersion;
	@Getter @Setter
	private String tenantId;
	@Getter @Setter
	private String applicationType;
	@Getter @Setter
	private String hostname;
	/**
	 * This field has no Lombok annotations because the accessors below clone it, so callers never
	 * share this mutable Date; Lombok does not generate methods that already exist.
	 */
	private Date datetime;
	@Getter @Setter
	private String logicalName;
	@Getter @Setter
	private Enum<? extends EventType> eventType;
	@Getter @Setter
	private Event event;

	/**
	 * The generated builder passes its datetime through this constructor, so built instances also
	 * store a copy.
	 */
	@Builder
	public EventHeader(int schemaVersion, String dataAgentVersion, String tenantId, String applicationType,
			String hostname, Date datetime, String logicalName, Enum<? extends EventType> eventType, Event event) {
		this.schemaVersion = schemaVersion;
		this.dataAgentVersion = dataAgentVersion;
		this.tenantId = tenantId;
		this.applicationType = applicationType;
		this.hostname = hostname;
		this.logicalName = logicalName;
		this.eventType = eventType;
		this.event = event;
		// store a defensive copy of the date
		setDatetime(datetime);
	}

	public Date getDatetime() {
		return datetime == null ? null : (Date)datetime.clone();
	}

	public void setDatetime(Date datetime) {
		this.datetime = datetime == null ? null : (Date)datetime.clone();
	}
}
