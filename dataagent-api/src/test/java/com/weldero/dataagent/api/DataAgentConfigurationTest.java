/*
 * Checks how DataAgentConfiguration derives and validates the collector address. The builder joins
 * host and port into an http URI ending in /datacollector, Jackson reads the configuration from
 * JSON, and a malformed URI is refused.
 */
package com.weldero.dataagent.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;

import org.junit.jupiter.api.Test;

class DataAgentConfigurationTest {

    @Test
    void hostAndPortGiveTheCollectorUri() {
        DataAgentConfiguration configuration = DataAgentConfiguration.builder().dataCollectorHost("collector").dataCollectorPort(8080).build();
        assertEquals(URI.create("http://collector:8080/datacollector"), configuration.getDataCollectorUri());
    }

    @Test
    void frameworkBindsTheConstructorProperties() throws Exception {
        // Jackson binds the JSON keys to the class. dependencyFactoryClassName is absent from the
        // JSON, so it stays null.
        DataAgentConfiguration configuration = new ObjectMapper().readValue("{\"tenantId\":\"acme\",\"logicalName\":\"example\","
                + "\"dataCollectorUri\":\"http://collector:8080/datacollector\",\"async\":true}", DataAgentConfiguration.class);
        assertEquals("example", configuration.getLogicalName());
        assertEquals(URI.create("http://collector:8080/datacollector"), configuration.getDataCollectorUri());
        assertTrue(configuration.isAsync());
        assertNull(configuration.getDependencyFactoryClassName());
    }

    @Test
    void malformedUriIsRefused() {
        // The space in the path makes the URI unparseable. The lambda never calls build(), so the
        // refusal must come from the dataCollectorUri setter itself.
        assertThrows(DataAgentException.class, () -> DataAgentConfiguration.builder().dataCollectorUri("http://collector:80/data collector"));
    }
}
