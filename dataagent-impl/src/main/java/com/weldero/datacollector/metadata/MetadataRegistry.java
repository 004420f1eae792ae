/*
 * Declares a JAX-RS JSON endpoint: a POST to /api/v1/metadata/{tenantId} sends a tenant's
 * SchemaMetadata and returns a Version.
 */
package com.weldero.datacollector.metadata;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/api/v1/metadata")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public interface MetadataRegistry {

	@POST
	@Path("/{tenantId}")
	Version register(@PathParam("tenantId") String tenantId, SchemaMetadata schema);
}
