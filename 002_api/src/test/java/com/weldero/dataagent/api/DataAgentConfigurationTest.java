package com.weldero.dataagent.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.URI;

import org.junit.jupiter.api.Test;

class DataAgentConfigurationTest {

    @Test
    void hostAndPortGiveTheCollectorUri() {
        DataAgentConfiguration configuration = DataAgentConfiguration.builder().dataCollectorHost("collector").dataCollectorPort(8080).build();
        assertEquals(URI.create("http://collector:8080/datacollector"), configuration.getDataCollectorUri());
    }

    @Test
    void malformedUriIsRefused() {
        assertThrows(DataAgentException.class, () -> DataAgentConfiguration.builder().dataCollectorUri("http://collector:80/data collector"));
    }
}
