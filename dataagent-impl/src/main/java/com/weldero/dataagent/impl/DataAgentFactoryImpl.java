/*
 * Builds data agents by resolving logger, JSON and REST dependencies once, then, for each
 * configuration, contacting the data collector over REST, assembling a Kafka producer and
 * registering the event schema. Dependencies come first from the DataAgentDependencies list, then
 * optionally from a per-configuration dependency factory class, and otherwise from built-in
 * defaults. The chosen logger factory is also pushed into the static slf4j delegate. createAgent
 * reads the REST and JSON factory fields these steps fill, and returns an agent already reported
 * as INIT.
 */
package com.weldero.dataagent.impl;

import com.weldero.dataagent.api.DataAgent;
import com.weldero.dataagent.api.DataAgentConfiguration;
import com.weldero.dataagent.api.DataAgentException;
import com.weldero.dataagent.api.DataAgentFactory;
import com.weldero.dataagent.api.dep.DataAgentDependencies;
import com.weldero.dataagent.api.dep.DefaultLoggerFactory;
import com.weldero.dataagent.api.dep.JsonFactory;
import com.weldero.dataagent.api.dep.LoggerFactory;
import com.weldero.dataagent.api.dep.RestServiceFactory;
import com.weldero.dataagent.api.diagnostic.DataAgentState;
import com.weldero.dataagent.impl.dep.Jackson2JsonFactoryImpl;
import com.weldero.dataagent.impl.dep.JavaLoggerFactory;
import com.weldero.dataagent.impl.dep.JclLoggerFactory;
import com.weldero.dataagent.impl.dep.Jersey2RestServiceFactoryImpl;
import com.weldero.dataagent.impl.dep.Log4jLoggerFactory;
import com.weldero.dataagent.impl.dep.Slf4jLoggerFactory;
import com.weldero.datacollector.metadata.ConfigService;
import com.weldero.datacollector.metadata.MetadataRegistry;
import com.weldero.datacollector.metadata.SchemaMetadata;
import com.weldero.datacollector.metadata.Version;
import com.weldero.datacollector.utils.BindAddressLookup;
import com.weldero.datacollector.utils.TopicUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.common.serialization.ByteArraySerializer;

public class DataAgentFactoryImpl extends DataAgentFactory {

  /**
   * Guards initDependencies so the dependency resolution runs at most once per factory instance.
   */
  private boolean initialized = false;
  private LoggerFactory loggerFactory;
  private JsonFactory jsonFactory;
  private RestServiceFactory restServiceFactory;


  protected void initDependencies() {
    if (!initialized) {
      initialized = true;

      // Order matters: configured dependencies fill the slots first, then initLoggerFactory swaps
      // a DefaultLoggerFactory constant for its concrete implementation, and only slots still null
      // receive the defaults.
      initConfiguredDependencies();
      initLoggerFactory();
      initDefaultDependencies();

      // Published after resolution so the static delegate LoggerFactory hands out loggers backed
      // by the chosen implementation.
      com.weldero.dataagent.delegate.log.slf4j.LoggerFactory.setDelegate(loggerFactory);
    }
  }

  private void initConfiguredDependencies() {
    for (Object dependency : DataAgentDependencies.getInstance().getDependencies()) {
      initDependency(dependency);
    }
  }

  /**
   * An object implementing several dependency interfaces fills every matching slot; a later
   * dependency of the same kind replaces an earlier one, and objects of no known kind are ignored.
   */
  private void initDependency(Object dependency) {
    if (dependency instanceof LoggerFactory) {
      loggerFactory = (LoggerFactory) dependency;
    }
    if (dependency instanceof JsonFactory) {
      jsonFactory = (JsonFactory) dependency;
    }
    if (dependency instanceof RestServiceFactory) {
      restServiceFactory = (RestServiceFactory) dependency;
    }
  }

  /**
   * Lets a configuration name a class that is instantiated through its no-argument constructor and
   * overrides the current slots; with no class name nothing changes. It runs on every createAgent
   * call and writes instance fields, so its overrides also apply to agents this factory creates
   * later.
   */
  private void initDependencyFactory(DataAgentConfiguration configuration) {
    String className = configuration.getDependencyFactoryClassName();
    if (className != null) {
      // Falls back to the class loader that loaded this factory when the configuration supplies
      // none.
      ClassLoader classLoader = configuration.getClassLoader() != null ? configuration.getClassLoader()
          : getClass().getClassLoader();
      try {
        // Passing true runs the class's static initializers; a missing class, a missing or
        // inaccessible no-arg constructor, or a throwing constructor is wrapped in
        // DataAgentException.
        initDependency(Class.forName(className, true, classLoader).getDeclaredConstructor().newInstance());
      } catch (ReflectiveOperationException e) {
        throw new DataAgentException("cannot create the dependency factory '" + className + "'", e);
      }
      // Republished because the new dependency may have replaced the logger factory.
      com.weldero.dataagent.delegate.log.slf4j.LoggerFactory.setDelegate(loggerFactory);
    }
  }

  /**
   * Defaults are slf4j logging, Jackson 2 JSON and Jersey 2 REST services, each used only when
   * nothing filled that slot.
   */
  private void initDefaultDependencies() {
    if (loggerFactory == null) {
      loggerFactory = new Slf4jLoggerFactory();
    }
    if (jsonFactory == null) {
      jsonFactory = new Jackson2JsonFactoryImpl();
    }
    if (restServiceFactory == null) {
      restServiceFactory = new Jersey2RestServiceFactoryImpl();
    }
  }

  /**
   * Maps a configured DefaultLoggerFactory constant to a new implementation; any other logger
   * factory, including null, is left as it is.
   */
  private void initLoggerFactory() {
    if (DefaultLoggerFactory.SLF4J.equals(loggerFactory)) {
      loggerFactory = new Slf4jLoggerFactory();
    } else if (DefaultLoggerFactory.LOG4J.equals(loggerFactory)) {
      loggerFactory = new Log4jLoggerFactory();
    } else if (DefaultLoggerFactory.JAVA.equals(loggerFactory)) {
      loggerFactory = new JavaLoggerFactory();
    } else if (DefaultLoggerFactory.JCL.equals(loggerFactory)) {
      loggerFactory = new JclLoggerFactory();
    }
  }

  /**
   * Makes blocking network calls before returning: a configuration lookup and a schema
   * registration against the data collector, each through a REST service from restServiceFactory.
   */
  protected DataAgent createAgent(DataAgentConfiguration configuration) {
    initDependencyFactory(configuration);

    String hostName = configuration.getDataCollectorUri().getHost();
    try {

      // If the bind address lookup yields an address, its textual IP replaces the URI host; when
      // the lookup returns null or the host cannot be resolved, the URI host name stays.
      InetAddress address = BindAddressLookup.lookupBindAddress(hostName);
      if (address != null) {
        hostName = address.getHostAddress();
      }

    } catch (UnknownHostException e) {
      // keep the host name from the data collector URI
    }

    ConfigService configService = restServiceFactory
        .getService(configuration.getDataCollectorUri(), ConfigService.class);
    ConfigService.DataCollectorConfig dcConfig = configService.getConfiguration();
    // The collector's reported host name is kept only when it differs from the URI host; when it
    // is missing, empty or equal ignoring case, the locally resolved name replaces it.
    if (dcConfig.getHostName() == null || dcConfig.getHostName().isEmpty() || 
        dcConfig.getHostName()
        .equalsIgnoreCase(configuration.getDataCollectorUri().getHost())) {
      dcConfig.setHostName(hostName);
    }
    StringBuilder bootstrapServers = new StringBuilder();
    // Builds a comma-separated host:port list with the collector first and each cluster node after
    // it, e.g. a collector on Kafka port 9092 and one node n2 on 9093 give host:9092,n2:9093; with
    // no cluster nodes only the collector entry remains.
    bootstrapServers.append(dcConfig.getHostName() + ":" + dcConfig.getKafkaPort());
    if (dcConfig.getClusterNodes() != null) {
      for (ConfigService.NodeConfig clusterNode : dcConfig.getClusterNodes()) {
        bootstrapServers.append(",").append(
            clusterNode.getHostName() + ":" + clusterNode.getKafkaPort());
      }
    }

    Properties props = new Properties();
    // The whole list is lowercased, host names included.
    props.put("bootstrap.servers", bootstrapServers.toString().toLowerCase());
    props.put("compression.type", "none");
    props.put("send.buffer.bytes", "102400");
    props.put("retry.backoff.ms", "100");
    props.put("metadata.max.age.ms", "300000");
    props.put("max.block.ms", "60000");
    // With acks 0 the producer does not wait for broker acknowledgement, so a send counts as
    // complete once the record is handed to the network.
    props.put("acks", "0");
    props.put("request.timeout.ms", "1500");
    props.put("retries", "3");
    // Records wait up to 1000 ms to fill 16384-byte batches within a 32 MiB buffer; a send blocks
    // up to max.block.ms, 60000 ms, for buffer space or metadata.
    props.put("linger.ms", "1000");
    props.put("buffer.memory", "33554432");
    props.put("batch.size", "16384");
    props.put("key.serializer", ByteArraySerializer.class.getName());
    props.put("value.serializer", ByteArraySerializer.class.getName());
    props.put("client.id", clientId(configuration));

    // Byte-array serializers let DataAgentImpl pass its already serialized JSON bytes straight
    // through as record values.
    Producer<byte[], byte[]> producer = new KafkaProducer<byte[], byte[]>(props);

    SchemaUtil schemaUtil = new SchemaUtil();
    SchemaMetadata schemaMetadata =
        schemaUtil.schema(configuration.getTenantId(), configuration.getApplicationType(),
            configuration.getEvents(), configuration.getObjects());
    MetadataRegistry metadataRegistry =
        restServiceFactory.getService(configuration.getDataCollectorUri(),
            MetadataRegistry.class);
    // The registry assigns the schema a version, which is copied into the schema metadata so every
    // event header the agent builds carries it.
    Version version =
        metadataRegistry.register(configuration.getTenantId(), schemaMetadata);
    schemaMetadata.setVersion(version.getVersion());
    DataAgentImpl result =
        new DataAgentImpl(producer, configuration, schemaMetadata, jsonFactory);
    // Reports INIT to the configured diagnostics unless they already hold that state.
    result.stateChange(DataAgentState.INIT);
    result.connect();
    return result;
  }

  /**
   * Joins the escaped application type and the escaped host name from the configuration with _on_
   * to form the Kafka client.id.
   */
  private String clientId(DataAgentConfiguration configuration) {
    return TopicUtils.escape(configuration.getApplicationType()) + "_on_"
        + TopicUtils.escape(configuration.getHostname());
  }

}
