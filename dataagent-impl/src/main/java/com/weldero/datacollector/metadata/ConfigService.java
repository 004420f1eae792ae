/*
 * Declares a GET endpoint at /api/v1/config that returns the data collector's configuration as
 * JSON, along with the Lombok beans it maps to. DataCollectorConfig extends NodeConfig, so the
 * response carries this node's host and ports next to the list of cluster nodes.
 */
package com.weldero.datacollector.metadata;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Path("/api/v1/config")
@Produces(MediaType.APPLICATION_JSON)
public interface ConfigService {

	@GET
	DataCollectorConfig getConfiguration();

	@XmlRootElement
	@Data
	@AllArgsConstructor
	@NoArgsConstructor
	public static class NodeConfig {
		private String hostName;
		private int kafkaPort;
		private int zookeperPort;
		private int httpPort;
		private int adminPort;
	}
	
	@XmlRootElement
	@Data
	@AllArgsConstructor
	@NoArgsConstructor
	public static class DataCollectorConfig extends NodeConfig {
		private List<NodeConfig> clusterNodes;
	}
}
