package com.weldero.datacollector.metadata;

import javax.xml.bind.annotation.XmlRootElement;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Schema version given by the metadata registry.
 */
@XmlRootElement
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class Version {
	/**
	 * Version number the registry returned for the submitted schema.
	 */
	private int version;
}
