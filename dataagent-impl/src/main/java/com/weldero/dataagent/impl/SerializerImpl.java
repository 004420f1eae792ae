/*
 * Writes an EventHeader and its event as one JSON object through a JsonGenerator, guided by
 * SchemaMetadata. Header fields come from the schema's header field list, and the event's fields
 * come from the event type named by the header's eventType. Each value is read through the
 * reflective Field stored in its FieldMetadata, and write then dispatches on the metadata's type
 * string. The generator and the date formatter are shared instance state across every call.
 */
package com.weldero.dataagent.impl;

import com.weldero.dataagent.api.DataAgentException;
import com.weldero.dataagent.api.dep.JsonGenerator;
import com.weldero.dataagent.api.schema.CustomAttribute;
import com.weldero.dataagent.api.schema.DataType;
import com.weldero.dataagent.api.schema.Event;
import com.weldero.dataagent.api.schema.RelationalCustomAttribute;
import com.weldero.datacollector.metadata.EventTypeMetadata;
import com.weldero.datacollector.metadata.FieldMetadata;
import com.weldero.datacollector.metadata.SchemaMetadata;
import com.weldero.datacollector.utils.EventHeader;
import com.weldero.datacollector.utils.TopicUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.SortedSet;

public class SerializerImpl implements Serializer {
	private final JsonGenerator jsonGenerator;
	/**
	 * Pattern shared with TopicUtils; it formats DATE fields and DATE custom attributes alike.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat(TopicUtils.DATE_FORMAT);
	
	public SerializerImpl(JsonGenerator jsonGenerator) throws IOException
	{
		this.jsonGenerator = jsonGenerator;
	}

	@Override
	public void serialize(SchemaMetadata metadata, EventHeader eventHeader)
			throws IOException {
		// Output shape: an outer object holding the header fields followed by an "event" object
		// holding the event's fields.
		jsonGenerator.writeStartObject();
		for (FieldMetadata fieldMeta : metadata.getHeaderFields()) {
			Field field = fieldMeta.getJavaField();
			try {
				// A value that cannot be read, because of a wrong target or no access, is skipped
				// silently and produces no output for that field.
				Object value = field.get(eventHeader);
				write(fieldMeta, value);
			} catch (IllegalArgumentException | IllegalAccessException ignore) {
			}
		}
		// A non-null header event field is typed EVENT, which falls to write's default branch and
		// writes nothing; the event body is written here instead.
		jsonGenerator.writeObjectFieldStart("event");
		String eventTypeName = eventHeader.getEventType().name();
		EventTypeMetadata eventTypeMeta = getEventTypeMetadata(metadata,
				eventTypeName);
		Event event = eventHeader.getEvent();
		SortedSet<FieldMetadata> fields = eventTypeMeta.getFields();

		serialize(fields, event);

		// Two closes are needed: the first ends "event" and the second ends the outer object.
		jsonGenerator.writeEndObject();
		jsonGenerator.writeEndObject();
		jsonGenerator.flush();
	}
	
	@Override
	public void serialize(SortedSet<FieldMetadata> fields, Object event) throws IOException {
		for (FieldMetadata fieldMeta : fields) {
			Field field = fieldMeta.getJavaField();
			try {
				Object value = field.get(event);
				write(fieldMeta, value);
			} catch (IllegalArgumentException | IllegalAccessException ignore) {
			}
		}
		jsonGenerator.flush();
	}

	private EventTypeMetadata getEventTypeMetadata(SchemaMetadata metadata,
			String eventTypeName) {
		return metadata.getEventType(eventTypeName);
	}

	@SuppressWarnings("unchecked")
	private void write(FieldMetadata fieldMeta, Object value)
			throws IOException {
		// A null value becomes a JSON null under the field name before any type dispatch, even for
		// types that would otherwise write nothing.
		if (value == null) {
			jsonGenerator.writeNullField(fieldMeta.getName());
			return;
		}
		// SchemaUtil stores DataType names, which are already upper case, so uppercasing just maps
		// the stored string back to its constant.
		DataType dataType = Enum.valueOf(DataType.class, fieldMeta.getType()
				.toUpperCase());
		switch (dataType) {
		case STRING:
			jsonGenerator.writeStringField(fieldMeta.getName(),
					value.toString());
			break;
		case BOOLEAN:
			jsonGenerator.writeBooleanField(fieldMeta.getName(),
					(Boolean) value);
			break;
		case LONG:
		// INT and LONG both go out as long, so an Integer 7 is written as 7.
		case INT:
			jsonGenerator.writeNumberField(fieldMeta.getName(),
					((Number) value).longValue());
			break;
		case DOUBLE:
			jsonGenerator.writeNumberField(fieldMeta.getName(),
					((Number) value).doubleValue());
			break;
		case ENUM:
			// Written as the uppercased toString, so a constant whose toString is "Open" becomes
			// "OPEN".
			jsonGenerator.writeStringField(fieldMeta.getName(),
					upperCase(value));
			break;
		case DATE:
			jsonGenerator.writeStringField(fieldMeta.getName(),
					getDateAsString(value));
			break;
		case RECORD:
			throw new DataAgentException("Record not supported");
		case CUSTOM:
			writeCustomAttribute(fieldMeta.getName(),
					(CustomAttribute) value);
			break;
		case CUSTOM_MAP:
			// Null attributes are written as JSON null, and every key is written through toString.
			jsonGenerator.writeObjectFieldStart(fieldMeta.getName());
			Map<String, CustomAttribute> map = (Map<String, CustomAttribute>) value;
			for (Map.Entry<String, CustomAttribute> entry : map
					.entrySet()) {
				if (entry.getValue() == null)
					jsonGenerator.writeNullField(entry.getKey().toString());
				else
					writeCustomAttribute(entry.getKey().toString(),
							entry.getValue());
			}
			jsonGenerator.writeEndObject();
			break;
		case MAP:
			// Every map value is written as a string, so a map {a=1} becomes {"a":"1"}.
			jsonGenerator.writeObjectFieldStart(fieldMeta.getName());
			Map<?, ?> valueMap = (Map<?, ?>) value;
			for (Map.Entry<?, ?> entry : valueMap.entrySet()) {
				if (entry.getValue() == null)
					jsonGenerator.writeNullField(entry.getKey().toString());
				else
					jsonGenerator.writeStringField(entry.getKey().toString(), entry
							.getValue().toString());
			}
			jsonGenerator.writeEndObject();
			break;
		case COLLECTION:
			// Every element is written as its toString, including CustomAttribute elements.
			jsonGenerator.writeArrayFieldStart(fieldMeta.getName());
			Collection<?> collection = (Collection<?>) value;
			for (Object entry : collection) {
				jsonGenerator.writeString(entry.toString());
			}
			jsonGenerator.writeEndArray();
			break;
		default:
			break;
		}
	}

	private void writeCustomAttribute(String name, CustomAttribute value)
			throws IOException {
		// Each attribute becomes an object with "type" and "value", plus link fields for
		// relational attributes.
		jsonGenerator.writeObjectFieldStart(name);
		jsonGenerator.writeStringField("type", value.getType().name());
		// STRING, ENUM and any type without its own case fall into the default branch, which
		// writes the value's toString.
		switch (value.getType()) {
		case BOOLEAN:
			jsonGenerator.writeBooleanField("value",
					(Boolean) value.getValue());
			break;
		case INT:
		case LONG:
			jsonGenerator.writeNumberField("value",
					((Number) value.getValue()).longValue());
			break;
		case DATE:
			jsonGenerator.writeStringField("value", this.getDateAsString(value.getValue()));
			break;
		case STRING:
		case ENUM:
		default:
			jsonGenerator
					.writeStringField("value", value.getValue().toString());
			break;
		case DOUBLE:
			jsonGenerator.writeNumberField("value",
					((Number) value.getValue()).doubleValue());
			break;
		}
		// A relational attribute with an object type adds objectId and the uppercased enum name as
		// objectType. Without an object type it adds identityFieldName instead.
		if (value instanceof RelationalCustomAttribute) {
			RelationalCustomAttribute relation = (RelationalCustomAttribute) value;
			if (relation.getObjectType() != null) {
				jsonGenerator
						.writeStringField("objectId", relation.getObjectId());
				jsonGenerator.writeStringField("objectType", ((Enum<?>) relation
						.getObjectType()).name().toUpperCase());
			} else {
				jsonGenerator.writeStringField("identityFieldName",
						relation.getIdentityFieldName());
			}
		}
		jsonGenerator.writeEndObject();
	}

	private String upperCase(Object o) {
		return o.toString().toUpperCase();
	}

	/**
	 * Accepts a Date, or a Calendar through getTime; any other value returns null instead of being
	 * formatted.
	 */
	private String getDateAsString(Object o) {
		Date date = null;
		if (o instanceof Date)
			date = (Date) o;
		else if (o instanceof Calendar)
			date = ((Calendar) o).getTime();
		if (date == null)
			return null;
		return sdf.format(date);
	}

}
