/*
 * Runs the agent end to end against one DataCollectorStub shared by all tests. Each test builds a
 * configuration with async off for tenant 'acme' and application 'shop', collects TestSchema
 * events, closes the agent and checks the outcome. Delivered events are read back with a Kafka
 * consumer from topics named tenant.application.EVENTTYPE. The other tests cover refused input, a
 * JSON factory chosen by class name, and a write that fails.
 */
package com.weldero.dataagent.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.weldero.dataagent.api.DataAgent;
import com.weldero.dataagent.api.DataAgentConfiguration;
import com.weldero.dataagent.api.DataAgentException;
import com.weldero.dataagent.api.DataAgentFactory;
import com.weldero.dataagent.api.dep.JsonFactory;
import com.weldero.dataagent.api.dep.JsonGenerator;
import com.weldero.dataagent.api.diagnostic.DataAgentDiagnostics;
import com.weldero.dataagent.api.diagnostic.DataAgentState;
import com.weldero.dataagent.api.diagnostic.FailReason;
import com.weldero.dataagent.api.schema.CustomAttribute;
import com.weldero.dataagent.api.schema.DefaultEvent;
import com.weldero.dataagent.api.schema.Event;
import com.weldero.dataagent.impl.dep.Jackson2JsonFactoryImpl;
import com.weldero.datacollector.stub.DataCollectorStub;

import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DataAgentTest {
	private static DataCollectorStub collector;

	@BeforeAll
	static void startCollector() throws Exception {
		// Created once before all tests and closed once after them. configuration() reads the port
		// back from the stub rather than reusing the constructor argument.
		collector = new DataCollectorStub(0);
	}

	@AfterAll
	static void stopCollector() throws Exception {
		collector.close();
	}

	private static DataAgentConfiguration.DataAgentConfigurationBuilder configuration() {
		// Every test starts from this builder and may add to it before build(). The tenant and
		// application given here make up the topic prefix 'acme.shop.' read in receive.
		return DataAgentConfiguration.builder().tenantId("acme").applicationType("shop").hostname("host1").logicalName("agent1")
				.schema(TestSchema.Events.class, TestSchema.Objects.class)
				.dataCollectorHost("localhost").dataCollectorPort(collector.port()).async(false);
	}

	/**
	 * Passing null as when gives a CART_CHANGED event with no datetime.
	 */
	private static TestSchema.CartEvent cartEvent(Date when) {
		TestSchema.CartEvent event = new TestSchema.CartEvent();
		event.when = when;
		event.type = TestSchema.Events.CART_CHANGED;
		event.productId = "p1";
		return event;
	}

	@Test
	void collectedEventsArriveOnTheirTopics() throws Exception {
		RecordingDiagnostics diagnostics = new RecordingDiagnostics();
		DataAgent agent = DataAgentFactory.create(configuration().diagnostics(diagnostics).build());
		agent.collect(cartEvent(new Date()));
		// The datetime and event type go in as separate arguments. The DefaultEvent therefore
		// carries null for both, and only the custom attribute 'size' with value 3.
		agent.collect(new Date(), TestSchema.Events.GENERIC, new DefaultEvent(null, null, Map.of("size", CustomAttribute.create(3))));
		agent.close();

		// Header fields sit at the top level of the record; the collected event's own fields sit
		// under 'event'.
		JsonNode cart = receive("acme.shop.CART_CHANGED");
		assertEquals("acme", cart.get("tenantId").asText());
		assertEquals("shop", cart.get("applicationType").asText());
		assertEquals("host1", cart.get("hostname").asText());
		assertEquals("agent1", cart.get("logicalName").asText());
		assertEquals("CART_CHANGED", cart.get("eventType").asText());
		assertEquals("16.0.0.87", cart.get("dataAgentVersion").asText());
		assertEquals(1, cart.get("schemaVersion").asInt());
		assertTrue(cart.get("datetime").isTextual());
		assertEquals("p1", cart.get("event").get("productId").asText());
		JsonNode generic = receive("acme.shop.GENERIC");
		assertEquals("GENERIC", generic.get("eventType").asText());
		assertEquals(3, generic.get("event").get("customAttributes").get("size").get("value").asInt());
		// Expected callback order: the INIT state, a success for the first event, the CONNECTED
		// state, then a success for the second.
		assertEquals(List.of("INIT", "success", "CONNECTED", "success"), diagnostics.heard);

		assertThrows(IllegalStateException.class, () -> agent.collect(cartEvent(new Date())));
	}

	@Test
	void eventWithoutDatetimeIsRefused() {
		DataAgent agent = DataAgentFactory.create(configuration().build());
		// A null datetime is refused when collected, not when the event is built.
		assertThrows(IllegalArgumentException.class, () -> agent.collect(cartEvent(null)));
		agent.close();
	}

	@Test
	void dependencyFactoryClassNameGivesTheDependency() {
		DataAgent agent = DataAgentFactory.create(configuration().dependencyFactoryClassName(CountingJsonFactory.class.getName()).build());
		agent.collect(cartEvent(new Date()));
		agent.close();
		// The counter is static and lives for the whole JVM, so expecting exactly 1 relies on no
		// other test using CountingJsonFactory. One collected event gave one generator.
		assertEquals(1, CountingJsonFactory.generators.get());

		DataAgentException e = assertThrows(DataAgentException.class,
				() -> DataAgentFactory.create(configuration().dependencyFactoryClassName("no.such.Factory").build()));
		// An unknown class name already fails in DataAgentFactory.create, with the
		// ClassNotFoundException kept as the cause.
		assertTrue(e.getCause() instanceof ClassNotFoundException);
	}

	@Test
	void failedWriteIsRefused() {
		DataAgent agent = DataAgentFactory.create(configuration().dependencyFactoryClassName(FailingJsonFactory.class.getName()).build());
		DataAgentException e = assertThrows(DataAgentException.class, () -> agent.collect(cartEvent(new Date())));
		// The IOException from createGenerator reaches the caller of collect, wrapped in
		// DataAgentException.
		assertTrue(e.getCause() instanceof IOException);
		agent.close();
	}

	/**
	 * Reads only partition 0 from its beginning and returns the first record parsed as JSON. Up to
	 * 20 polls of 500 ms each allow about 10 seconds before the AssertionError.
	 */
	private static JsonNode receive(String topic) throws Exception {
		Properties props = new Properties();
		props.put("bootstrap.servers", collector.bootstrapServers());
		props.put("key.deserializer", StringDeserializer.class.getName());
		props.put("value.deserializer", StringDeserializer.class.getName());
		try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(props)) {
			List<TopicPartition> partitions = List.of(new TopicPartition(topic, 0));
			consumer.assign(partitions);
			consumer.seekToBeginning(partitions);
			for (int i = 0; i < 20; i++) {
				for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(500))) {
					return new ObjectMapper().readTree(record.value());
				}
			}
		}
		throw new AssertionError("no record on " + topic);
	}

	/**
	 * Records state names and success or fail outcomes in arrival order. The copy-on-write list
	 * lets callbacks on any thread add entries while the test reads.
	 */
	static class RecordingDiagnostics extends DataAgentDiagnostics {
		final List<String> heard = new CopyOnWriteArrayList<>();

		@Override
		public void success(Event event) {
			heard.add("success");
		}

		@Override
		public void fail(Event event, FailReason reason) {
			heard.add("fail " + reason);
		}

		@Override
		public void stateChange(DataAgentState oldState, DataAgentState newState) {
			super.stateChange(oldState, newState);
			heard.add(newState.name());
		}
	}

	/**
	 * Public and static with the implicit no-argument constructor, as the agent is given it only
	 * by class name. It counts generators and delegates to the Jackson 2 factory.
	 */
	public static class CountingJsonFactory implements JsonFactory {
		static final AtomicInteger generators = new AtomicInteger();

		@Override
		public JsonGenerator createGenerator(OutputStream out) throws IOException {
			generators.incrementAndGet();
			return new Jackson2JsonFactoryImpl().createGenerator(out);
		}
	}

	/**
	 * Fails on every generator request, so no event can be written.
	 */
	public static class FailingJsonFactory implements JsonFactory {
		@Override
		public JsonGenerator createGenerator(OutputStream out) throws IOException {
			throw new IOException("disk full");
		}
	}
}
