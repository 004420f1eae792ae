/*
 * Builds dot-separated topic names of the form tenant.application.eventType, from an event header
 * or from raw strings, and strips non-word characters from each part.
 */
package com.weldero.datacollector.utils;

import java.text.MessageFormat;

public class TopicUtils {
	public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

	public static String escape(String value) {
		// Drops each run of non-word characters, so "my-app v2" becomes "myappv2".
		return value.replaceAll("\\W+", "");
	}

	public static String topic(EventHeader event) {
		return topic(event.getTenantId(), event.getApplicationType(), event.getEventType().name());
	}

	public static String topic(String tenantId, String applicationType, String eventType) {
		return MessageFormat.format("{0}.{1}.{2}", escape(tenantId), escape(applicationType), escape(eventType));
	}
}
