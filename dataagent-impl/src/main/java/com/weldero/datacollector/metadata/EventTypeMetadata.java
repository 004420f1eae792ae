package com.weldero.datacollector.metadata;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.weldero.dataagent.api.DataAgentException;
import com.weldero.dataagent.api.schema.Transient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Event Type metadata descriptor. Encapsulates fields and relations within that type.
 */

@Entity
@JsonIgnoreProperties({ "id", "fieldsByName" })
@com.fasterxml.jackson.annotation.JsonIgnoreProperties({ "id", "fieldsByName" })
@XmlRootElement
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString(exclude = { "id", "fieldsByName" })
public class EventTypeMetadata implements Comparable<EventTypeMetadata> {
	// Persistence key only; it is excluded from JSON and from toString.
	@Id
	@GeneratedValue
	@Transient	
	private int id;
	// name of the type
	private String name;

	// list of fields attached to this type
	@OneToMany(cascade=CascadeType.ALL, fetch=FetchType.EAGER)
	@OrderBy(value = "name ASC")
	@Builder.Default
	private SortedSet<FieldMetadata> fields = new TreeSet<>();

	// init does not validate relations; only fields are checked.
	@OneToMany(cascade=CascadeType.ALL, fetch=FetchType.EAGER)
	@Builder.Default
	private Collection<RelationMetadata> relations = new ArrayList<>();

	// A name lookup cache, filled only by init. Until init runs, getFieldByName returns null for
	// every name.
	@JsonIgnore
	@org.codehaus.jackson.annotate.JsonIgnore
	@javax.persistence.Transient
	@Transient
	private final transient Map<String, FieldMetadata> fieldsByName = new HashMap<>();

	/** Makes entity comparable by name
	 * {@inheritDoc}
	 */
	public int compareTo(EventTypeMetadata other) {
		// Ordering, and uniqueness in a SortedSet, depend on name alone. The name must be
		// non-null, and two types with the same name collapse into one set entry.
		return name.compareTo(other.name);
	}
	
	/**
	 * Initialization check: ensures there are no duplicate fields, build relations map
	 */
	public void init() {
		// first pass, create maps of identities
		Map<String, Map<String, FieldMetadata>> identities = new HashMap<>(); // Map<IdentityType, Map<IdentityName, Field>>
		// Cleared first so init can be rerun after fields change without stale entries.
		fieldsByName.clear(); // rebuild cached fields
		for (FieldMetadata field : fields) {
			if(fieldsByName.put(field.getName(), field) != null) throw new DataAgentException("invalid schema, duplicate field name='" + field.getName() + "' for event type '" + name + "'");
			// Builds identities as identified type → identityName → field. A later field with the
			// same type and identityName replaces the earlier one.
			if(field.getIdentifies() != null && !field.getIdentifies().isEmpty()) {
				Map<String, FieldMetadata> idByName = identities.get(field.getIdentifies());
				if(idByName == null) {
					idByName = new HashMap<>();
					identities.put(field.getIdentifies(), idByName);
				}
				idByName.put(field.getIdentityName(), field);
			}
			
		}
		// second pass, validate identity ref is correct
		for (FieldMetadata field : fields) {
			if(field.getBelongsTo() != null && !field.getBelongsTo().isEmpty()) {
				String identityType = field.getBelongsTo();
				// An unknown belongsTo type gets an empty map, so it fails the checks below with a
				// DataAgentException instead of a NullPointerException.
				Map<String, FieldMetadata> idByName = identities.getOrDefault(field.getBelongsTo(), new HashMap<>());
				String identityName = field.getIdentityName();
				// With no identityName, the target type must have exactly one identity. For
				// example, if "buyer" and "seller" both identify "user", a field belonging to
				// "user" must name one of them.
				if(identityName == null || identityName.isEmpty()) { // no identityName specified, make sure it is not needed
					if(idByName.size() != 1) throw new DataAgentException("Event: '" + name + "' field: '" + field.getName() + "'@BelongsTo '" + identityType + "' gives no identityName but identityType not unique");
				}
				else { // check correct identity name
					if(idByName.get(identityName) == null) throw new DataAgentException("Event: '" + name + "' field: '" + field.getName() + "'@BelongsTo '" + identityType + "' - field with identityName: '" + identityName + "' is unkonwn");
				}
			}
		}
	}

	/** Helper method returns field by name from the type
	 */
	public FieldMetadata getFieldByName(String fieldName) {
		return fieldsByName.get(fieldName);
	}
}
