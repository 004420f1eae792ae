/*
 * Writes schema-described data: one method writes a whole event header with its nested event, and
 * the other writes a given field list read from any object.
 */
package com.weldero.dataagent.impl;

import com.weldero.datacollector.metadata.FieldMetadata;
import com.weldero.datacollector.metadata.SchemaMetadata;
import com.weldero.datacollector.utils.EventHeader;

import java.io.IOException;
import java.util.SortedSet;

public interface Serializer {

	public void serialize(SchemaMetadata metadata, EventHeader eventHeader)
			throws IOException;

	public void serialize(SortedSet<FieldMetadata> fields, Object event)
			throws IOException;

}
