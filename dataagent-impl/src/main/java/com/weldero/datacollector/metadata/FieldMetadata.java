package com.weldero.datacollector.metadata;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.lang.reflect.Field;
import java.util.SortedSet;

import javax.xml.bind.annotation.XmlRootElement;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Field metadata descriptor: a field of an event type or of the event header.
 */
@XmlRootElement
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class FieldMetadata implements Comparable<FieldMetadata> {
	// name of the field
	private String name;
	// name of the DataType
	private String type;

	/**
	 * The reflection target read during serialization. It is not carried in JSON, so it must be
	 * set locally before a serializer uses this field.
	 */
	@JsonIgnore
	private Field javaField;

	// object type this field identifies
	private String identifies;
	/**
	 * identityName is what a belongsTo field uses to pick among several identities of the same
	 * type.
	 */
	private String identityType;
	private String identityName;
	// object type this field belongs to
	private String belongsTo;

	// fields of a record
	private SortedSet<FieldMetadata> fields;
	// symbols of an enum
	private SortedSet<String> symbols;

	/** Makes entity comparable by name
	 * {@inheritDoc}
	 */
	public int compareTo(FieldMetadata other) {
		// Name order sets the JSON output order, and a same-named field is dropped from a TreeSet.
		return name.compareTo(other.name);
	}
}
