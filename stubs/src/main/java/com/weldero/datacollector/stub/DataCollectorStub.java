/*
 * Starts a single combined broker-and-controller Kafka node, then the HTTP server on the loopback
 * address, then a consumer thread, and close stops them in reverse order after waking the
 * consumer. config reports only the first broker's host and port. register strips any version
 * field and deduplicates by JSON equality, so posting the same schema twice for a tenant returns
 * the same version.
 */
package com.weldero.datacollector.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.errors.WakeupException;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.test.KafkaClusterTestKit;
import org.apache.kafka.common.test.TestKitNodes;

/**
 * Stand-in for the Weldero data collector server, which cannot be had here. It starts a real Kafka broker
 * in this JVM on loopback, serves the collector's REST resources under /datacollector on localhost
 * (GET api/v1/config: its broker's address; POST api/v1/metadata/{tenantId}: the schema's version) and
 * prints every record that arrives on its Kafka topics as "topic value".
 */
public class DataCollectorStub implements AutoCloseable {
	private final ObjectMapper mapper = new ObjectMapper();
	// per tenant, the schemas registered so far; a schema's version is its position, from 1
	private final Map<String, List<JsonNode>> schemas = new HashMap<>();
	private final KafkaClusterTestKit kafka;
	private final HttpServer http;
	private final KafkaConsumer<String, String> consumer;
	private final Thread printer;

	public DataCollectorStub(int port) throws Exception {
		kafka = new KafkaClusterTestKit.Builder(new TestKitNodes.Builder().setCombined(true)
				.setNumBrokerNodes(1).setNumControllerNodes(1).build())
				.setConfigProp("offsets.topic.replication.factor", "1").build();
		kafka.format();
		kafka.startup();
		kafka.waitForReadyBrokers();

		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/datacollector/api/v1/config", this::config);
		http.createContext("/datacollector/api/v1/metadata/", this::register);
		http.start();

		Properties props = new Properties();
		props.put("bootstrap.servers", bootstrapServers());
		props.put("group.id", "datacollector-stub");
		props.put("auto.offset.reset", "earliest");
		props.put("metadata.max.age.ms", "1000");
		props.put("key.deserializer", StringDeserializer.class.getName());
		props.put("value.deserializer", StringDeserializer.class.getName());
		consumer = new KafkaConsumer<>(props);
		printer = new Thread(this::print, "datacollector-stub-printer");
		printer.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String bootstrapServers() {
		return kafka.bootstrapServers();
	}

	private void config(HttpExchange exchange) throws IOException {
		String[] broker = bootstrapServers().split(",")[0].split(":");
		ObjectNode config = mapper.createObjectNode()
				.put("hostName", broker[0])
				.put("kafkaPort", Integer.parseInt(broker[1]))
				.put("zookeperPort", 0)
				.put("httpPort", port())
				.put("adminPort", 0)
				.putNull("clusterNodes");
		respond(exchange, config);
	}

	private void register(HttpExchange exchange) throws IOException {
		String tenantId = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
		ObjectNode schema = (ObjectNode) mapper.readTree(exchange.getRequestBody());
		schema.remove("version");
		List<JsonNode> tenantSchemas = schemas.computeIfAbsent(tenantId, tenant -> new ArrayList<>());
		if (!tenantSchemas.contains(schema)) {
			tenantSchemas.add(schema);
		}
		respond(exchange, mapper.createObjectNode().put("version", tenantSchemas.indexOf(schema) + 1));
	}

	private void respond(HttpExchange exchange, JsonNode body) throws IOException {
		byte[] bytes = mapper.writeValueAsBytes(body);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private void print() {
		try {
			consumer.subscribe(Pattern.compile(".*"));
			while (true) {
				for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(500))) {
					System.out.println(record.topic() + " " + record.value());
				}
			}
		} catch (WakeupException e) {
			// closed
		} finally {
			consumer.close();
		}
	}

	@Override
	public void close() throws Exception {
		consumer.wakeup();
		printer.join();
		http.stop(0);
		kafka.close();
	}

	public static void main(String[] args) throws Exception {
		DataCollectorStub stub = new DataCollectorStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("data collector stand-in at http://localhost:" + stub.port() + "/datacollector, Kafka at "
				+ stub.bootstrapServers());
	}
}
