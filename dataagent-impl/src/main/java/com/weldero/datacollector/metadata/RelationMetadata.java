package com.weldero.datacollector.metadata;

import javax.xml.bind.annotation.XmlRootElement;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Relation metadata descriptor: a relation between the identities of an event type.
 */
@XmlRootElement
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class RelationMetadata {
	/**
	 * A plain holder; nothing in the shown init code checks these names against fields.
	 */
	private String name;
	private String type;
	private String[] identityNames;
	private String[] dataMembers;
}
