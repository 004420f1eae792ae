/*
 * Builds a SchemaMetadata description by reflecting over an event-type enum, an object-type enum
 * and the annotated schema classes that the event constants point to. schema() combines the object
 * type names, the header fields taken from EventHeader and one field set per event type.
 * getEventTypes reads the @Schema annotation on each enum constant, collects that class's fields
 * through getFields, then checks its @Relation declarations against those fields. getFields walks
 * the declared fields up the superclass chain and maps Java types to DataType. It also resolves
 * @Identifies and @BelongsTo against the object-type enum and rejects records, collection elements
 * or map entries it does not support by throwing DataAgentException. Names pass through fieldName,
 * so relation names and field names are compared in the same normalized form.
 */
package com.weldero.dataagent.impl;

import com.weldero.dataagent.api.DataAgentException;
import com.weldero.dataagent.api.schema.BelongsTo;
import com.weldero.dataagent.api.schema.CustomAttribute;
import com.weldero.dataagent.api.schema.DataType;
import com.weldero.dataagent.api.schema.DefaultEvent;
import com.weldero.dataagent.api.schema.DefaultObjectTypes;
import com.weldero.dataagent.api.schema.Event;
import com.weldero.dataagent.api.schema.Identifies;
import com.weldero.dataagent.api.schema.Relation;
import com.weldero.dataagent.api.schema.Relations;
import com.weldero.dataagent.api.schema.Schema;
import com.weldero.dataagent.api.schema.Transient;
import com.weldero.datacollector.metadata.EventTypeMetadata;
import com.weldero.datacollector.metadata.FieldMetadata;
import com.weldero.datacollector.metadata.RelationMetadata;
import com.weldero.datacollector.metadata.SchemaMetadata;
import com.weldero.datacollector.utils.EventHeader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class SchemaUtil {

	/**
	 * The version starts at -1 and init runs on the built metadata before it is returned. Header
	 * fields are collected with eventTypes passed in the objectTypes slot, so getFieldType
	 * resolves the symbols of the header's eventType field against the event enum.
	 */
	public SchemaMetadata schema(String tenantId,
			String applicationType, Class eventTypes, Class objectTypes) {
		SchemaMetadata rv = SchemaMetadata.builder()
				.version(-1)
				.dataAgentVersion(getDataAgentVersion())
				.applicationType(applicationType)
				.tenantId(tenantId)
				.objectTypes(getSymbols(objectTypes))
				.headerFields(getFields(EventHeader.class, eventTypes, new TreeSet<>()))
				.eventTypes(getEventTypes(eventTypes, objectTypes))
				.build();
		rv.init();
		return rv;
	}

	/**
	 * Protected, so a subclass can supply a different version string.
	 */
	protected String getDataAgentVersion() {
		return BuildProperties.DATA_AGENT_VERSION;
	}

	protected SortedSet<EventTypeMetadata> getEventTypes(Class eventTypes, Class objectTypes) {
		SortedSet<EventTypeMetadata> result = new TreeSet<>();
		// eventTypes must be an enum class: for a non-enum class getEnumConstants returns null and
		// this loop throws NullPointerException.
		for (Object o : eventTypes.getEnumConstants()) {
			Enum eventTypeEnum = (Enum) o;
			String eventTypeName = eventTypeEnum.name();
			try {
				// Each enum constant is a public static field of its enum, so getField finds the
				// field that carries the @Schema annotation written on the constant.
				Field myEnumField = eventTypeEnum.getClass().getField(eventTypeName);
				Schema schema = myEnumField.getAnnotation(Schema.class);
				if (schema == null) {
					throw new DataAgentException("missing schema annotation on event type '" + eventTypeName + "'");
				}
				EventTypeMetadata eventType = EventTypeMetadata.builder()
						.name(eventTypeName)
						.fields(getFields(schema.value(), objectTypes, new TreeSet<>()))
						.build();
				// init runs before handleRelations, which looks fields up through getFieldByName
				// on this metadata.
				eventType.init();
				handleRelations(eventType, schema.value());
				// The result is a TreeSet, so iteration order and duplicates follow
				// EventTypeMetadata's ordering.
				result.add(eventType);
			} catch (NoSuchFieldException e) {
				throw new DataAgentException("cannot create schema", e);
			} catch (SecurityException e) {
				throw new DataAgentException("cannot create schema", e);
			}
		}
		return result;
	}

	protected void handleRelations(EventTypeMetadata eventType, Class<? extends Event> schemaClass) {
		// A @Relations container takes precedence, and a single @Relation is read only when no
		// container is present. With neither annotation the event type gets an empty relation
		// list.
		Relation[] relations = new Relation[0];
		Relations relationsAnnotation = schemaClass.getAnnotation(Relations.class);
		if (relationsAnnotation != null)
			relations = relationsAnnotation.value();
		else {
			Relation relation = schemaClass.getAnnotation(Relation.class);
			if (relation != null)
				relations = new Relation[] { relation };
		}
		List<RelationMetadata> relationMeta = new ArrayList<>();
		for (Relation relation : relations) {
			// Each relation needs at least one identity name, and each one must normalize to a
			// field that has @Identifies. Every data member must also normalize to an existing
			// field.
			if (relation.identityNames().length == 0)
				throw new DataAgentException("At least one identity expected in relation '" + relation.name() + "' class '" + schemaClass + "'");
			for (String identityName : relation.identityNames()) {
				String fieldName = fieldName(identityName);
				FieldMetadata field = eventType.getFieldByName(fieldName);
				if (field == null)
					throw new DataAgentException("unknown field (identityName) '" + identityName + "' in relation '" + relation.name() + "' class '" + schemaClass + "'");
				if (field.getIdentifies() == null)
					throw new DataAgentException("relation field '" + identityName + "' must identify an object (@Identifies annotation missing) in relation '" + relation.name() + "' class '" + schemaClass + "'");
			}
			for (String dataMember : relation.dataMembers()) {
				String fieldName = fieldName(dataMember);
				FieldMetadata field = eventType.getFieldByName(fieldName);
				if (field == null)
					throw new DataAgentException("unknown field (dataMember) '" + dataMember + "' in relation '" + relation.name() + "' class '" + schemaClass + "'");
			}
			// The stored identityNames and dataMembers are the raw annotation strings, not the
			// normalized ones used for the checks. For example, "order_id" is checked as "orderid"
			// but stored as "order_id".
			relationMeta.add(RelationMetadata.builder()
				.name(relation.name())
				.type(relation.type().name())
				.identityNames(relation.identityNames())
				.dataMembers(relation.dataMembers())
				.build());
		}
		eventType.setRelations(relationMeta);
	}

	/**
	 * Returns the constant names in natural string order, for example a constant list of B, A
	 * gives {A, B}.
	 */
	protected SortedSet<String> getSymbols(Class symbolsEnum) {
		SortedSet<String> result = new TreeSet<>();
		for (Object o : symbolsEnum.getEnumConstants()) {
			Enum e = (Enum) o;
			result.add(e.name());
		}
		return result;
	}

	/**
	 * Fills and returns the caller's set. Subclass fields are added before superclass fields, and
	 * TreeSet.add ignores an element that compares equal to one already present, so a clash is
	 * settled by FieldMetadata's ordering.
	 */
	protected SortedSet<FieldMetadata> getFields(Class<?> schemaClass, Class objectTypes, SortedSet<FieldMetadata> result) {
		for (Field field : schemaClass.getDeclaredFields()) {
			// ignore Transient
			if (field.getAnnotation(Transient.class) != null)
				continue;
			// ignore static fields
			if (Modifier.isStatic(field.getModifiers()))
				continue;
			DataType dataType = getDataType(field);
			String fieldName = fieldName(field.getName());
			FieldMetadata.FieldMetadataBuilder metadataBuilder = FieldMetadata.builder();
			metadataBuilder.name(fieldName);
			metadataBuilder.type(dataType.name());
			// Made accessible so the stored Field can later read private values through Field.get
			// during serialization.
			field.setAccessible(true);
			metadataBuilder.javaField(field);
			Identifies identifies = field.getAnnotation(Identifies.class);
			if (identifies != null) {
				// Both @Identifies and @BelongsTo set identityName. If a field carries both, the
				// @BelongsTo value is applied last and wins.
				Enum<?> enumValue = getEnumValue(field, "identifies", schemaClass, objectTypes, identifies.value());
				metadataBuilder
						.identifies(enumValue.name())
						.identityType(identifies.type().name())
						.identityName(fieldName);
			}
			BelongsTo belongsTo = field.getAnnotation(BelongsTo.class);
			if (belongsTo != null) {
				Enum<?> enumValue = getEnumValue(field, "belongsTo", schemaClass, objectTypes, belongsTo.value());
				String identityType = enumValue.name();
				String identityName = fieldName(belongsTo.identityName());
				metadataBuilder.belongsTo(identityType).identityName(identityName);
			}
			// Only RECORD, ENUM, COLLECTION and MAP need extra metadata or checks. Every other
			// type is stored with just its name, type and Field.
			switch (dataType) {
			case RECORD:
				// nested records are only allowed in the event header
				if (!EventHeader.class.equals(schemaClass))
					throw new DataAgentException("No records allowed in schema. SchemaClass: '" + schemaClass+"' field: '"+field.getName()+"'");
				Class<?> memberClass = field.getType();
				// The nested fields go into a fresh set through a recursive call. Within that call
				// schemaClass is the member class rather than EventHeader, so a record nested
				// inside a record is rejected.
				SortedSet<FieldMetadata> memberFields = getFields(memberClass, objectTypes, new TreeSet<>());
				metadataBuilder.fields(memberFields);
				break;
			case ENUM:
				metadataBuilder.symbols(getSymbols(getFieldType(field, objectTypes)));
				break;
			case COLLECTION:
				// Only a parameterized type whose element argument is a plain Class can pass. For
				// example, List<String> maps to STRING and is allowed, while a raw List or List<?
				// extends X> is rejected.
				boolean allowed = false;
				Object genericType = field.getGenericType();
				if (genericType instanceof ParameterizedType) {
					ParameterizedType pt = (ParameterizedType) field.getGenericType();
					Type collectionType = pt.getActualTypeArguments()[0];
					if (collectionType instanceof Class) {
						DataType genericDataType = getDataType((Class) collectionType);
						allowed = isPrimitive(genericDataType) || CustomAttribute.class.isAssignableFrom((Class) collectionType);
					}
				}
				if (!allowed)
					throw new DataAgentException("Only primitives or CustomAttributes allowed in collections. SchemaClass: '" + schemaClass + "' field: '" + field.getName() + "'");
				break;
			case MAP:
				// A map key is checked only when it is a plain Class, and the value must be a
				// plain Class that maps to a primitive or is a CustomAttribute. For example,
				// Map<String, Integer> passes, while Map<String, List<String>> fails because its
				// value type is COLLECTION. Map<String, CustomAttribute> never reaches this case
				// because getDataType(Field) already reports it as CUSTOM_MAP.
				allowed = false;
				genericType = field.getGenericType();
				if (genericType instanceof ParameterizedType) {
					ParameterizedType pt = (ParameterizedType) field.getGenericType();
					Type keyType = pt.getActualTypeArguments()[0];
					Type valueType = pt.getActualTypeArguments()[1];
					if (keyType instanceof Class) {
						DataType genericKeyType = getDataType((Class) keyType);
						if (!isPrimitive(genericKeyType))
							throw new DataAgentException("Only primitives allowed in map keys. SchemaClass: '" + schemaClass + "' field: '" + field.getName() + "'");
					}
					if (valueType instanceof Class) {
						DataType genericDataType = getDataType((Class) valueType);
						allowed = isPrimitive(genericDataType) || CustomAttribute.class.isAssignableFrom((Class) valueType);
					}
				}
				if (!allowed)
					throw new DataAgentException("Only primitives or CustomAttributes allowed in map values. SchemaClass: '" + schemaClass + "' field: '" + field.getName() + "'");
				break;
			}
			result.add(metadataBuilder.build());
		}
		// Recursion continues until the superclass is Object, or null as it is for interfaces.
		Class<?> superClass = schemaClass.getSuperclass();
		if (superClass != null && !Object.class.equals(superClass))
			getFields(superClass, objectTypes, result);
		return result;
	}

	protected String fieldName(String name) {
		// Strips every non-word character and every underscore, leaving only letters and digits.
		// For example, "first_name" and "first-name" both become "firstname".
		return name.replaceAll("\\W|_", "");
	}

	/**
	 * ENUM counts as primitive here, so enum elements are accepted in collections and maps. Any
	 * DataType not listed returns false.
	 */
	protected boolean isPrimitive(DataType genericDataType) {
		switch (genericDataType) {
		case ENUM:
		case BOOLEAN:
		case INT:
		case LONG:
		case DOUBLE:
		case STRING:
		case DATE:
			return true;
		default:
			return false;
		}
	}

	protected Class<?> getFieldType(Field field, Class objectTypes) {
		// Only EventHeader's own eventType field is redirected. Every other field uses its
		// declared type.
		if ("eventType".equals(field.getName()) && EventHeader.class.equals(field.getDeclaringClass()))
			return objectTypes;
		return field.getType();
	}

	protected Enum<?> getEnumValue(Field field, String linkType, Class schemaClass, Class objectTypes, String identifiesValue) {
		Class localObjectType = objectTypes;
		// Fields declared on DefaultEvent always resolve against DefaultObjectTypes and keep their
		// value unchanged. Elsewhere a "DefaultObjectTypes." prefix switches the lookup enum and
		// is stripped, so "DefaultObjectTypes.FOO" is looked up as FOO in DefaultObjectTypes.
		if (DefaultEvent.class.equals(schemaClass))
			localObjectType = DefaultObjectTypes.class;
		// values prefixed with "DefaultObjectTypes." refer to the default object types
		else if (identifiesValue.startsWith("DefaultObjectTypes.")) {
			identifiesValue = identifiesValue.substring("DefaultObjectTypes.".length());
			localObjectType = DefaultObjectTypes.class;
		}
		try {
			// Enum.valueOf throws IllegalArgumentException for an unknown name, and that exception
			// is rethrown as DataAgentException naming the field and the link type.
			return Enum.valueOf(localObjectType, identifiesValue);
		} catch (IllegalArgumentException ex) {
			throw new DataAgentException("The field " + field.getName() + " in schema class " + schemaClass + " "+linkType+" an unknown object type '" + identifiesValue
					+ "'. Check available object types in class '" + objectTypes + "'", ex);
		}
	}

	/**
	 * The order of checks matters. CustomAttribute fields come first, then
	 * DefaultEvent.customAttributes and any Map<String, subtype of CustomAttribute> as CUSTOM_MAP,
	 * then EventHeader.event as EVENT, and finally the class-based mapping.
	 */
	protected DataType getDataType(Field field) {
		if (CustomAttribute.class.isAssignableFrom(field.getType())) {
			return DataType.CUSTOM;
		}
		if (DefaultEvent.class.equals(field.getDeclaringClass()) && "customAttributes".equals(field.getName()))
			return DataType.CUSTOM_MAP;
		Type genericType = field.getGenericType();
		if (genericType != null && genericType instanceof ParameterizedType) {
			ParameterizedType pt = (ParameterizedType) genericType;
			if (Map.class.isAssignableFrom(field.getType()) && pt.getActualTypeArguments().length == 2) {
				Type firstType = pt.getActualTypeArguments()[0];
				Type secondType = pt.getActualTypeArguments()[1];
				if (secondType instanceof Class && firstType instanceof Class && String.class.isAssignableFrom((Class)firstType) && CustomAttribute.class.isAssignableFrom((Class) secondType))
					return DataType.CUSTOM_MAP;
			}
		}
		if (EventHeader.class.equals(field.getDeclaringClass()) && "event".equals(field.getName()))
			return DataType.EVENT;
		return getDataType(field.getType());
	}

	/**
	 * Enum is tested before the other reference types and Map before Collection. Anything
	 * unmatched becomes RECORD, including arrays, Object and user classes; for example, int[] maps
	 * to RECORD.
	 */
	protected DataType getDataType(Class<?> type) {
		if (boolean.class.equals(type) || Boolean.class.equals(type))
			return DataType.BOOLEAN;
		if (int.class.equals(type) || Integer.class.equals(type))
			return DataType.INT;
		if (long.class.equals(type) || Long.class.equals(type))
			return DataType.LONG;
		if (double.class.equals(type) || Double.class.equals(type))
			return DataType.DOUBLE;
		if (Enum.class.isAssignableFrom(type))
			return DataType.ENUM;
		if (String.class.equals(type))
			return DataType.STRING;
		if (Calendar.class.isAssignableFrom(type) || Date.class.isAssignableFrom(type))
			return DataType.DATE;
		if (Map.class.isAssignableFrom(type)) {
			return DataType.MAP;
		}
		if (Collection.class.isAssignableFrom(type)) {
			return DataType.COLLECTION;
		}
		return DataType.RECORD;
	}

}
