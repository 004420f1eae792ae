/*
 * Sends collected events to Kafka. Each header field comes from an annotated field on the event
 * or, failing that, from the configuration; the header is then serialized to JSON bytes and
 * published to a topic derived from it. Delivery outcomes reach the configuration's diagnostics as
 * per-event success or failure plus agent state changes. These arrive both from the caller's
 * thread and from the producer callback, hence the synchronized stateChange.
 */
package com.weldero.dataagent.impl;

import com.weldero.dataagent.api.DataAgent;
import com.weldero.dataagent.api.DataAgentConfiguration;
import com.weldero.dataagent.api.DataAgentException;
import com.weldero.dataagent.api.dep.JsonFactory;
import com.weldero.dataagent.api.diagnostic.DataAgentState;
import com.weldero.dataagent.api.diagnostic.FailReason;
import com.weldero.dataagent.api.schema.DefaultObjectTypes;
import com.weldero.dataagent.api.schema.Event;
import com.weldero.dataagent.api.schema.EventType;
import com.weldero.datacollector.metadata.SchemaMetadata;
import com.weldero.datacollector.utils.EventHeader;
import com.weldero.datacollector.utils.TopicUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.kafka.clients.producer.BufferExhaustedException;
import org.apache.kafka.clients.producer.Callback;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.apache.kafka.common.errors.TimeoutException;

public class DataAgentImpl implements DataAgent {

  private DataAgentConfiguration configuration;
  private Producer<byte[], byte[]> producer;
  private SchemaMetadata schemaMetadata;
  private JsonFactory jfactory;

  public DataAgentImpl(Producer<byte[], byte[]> producer, DataAgentConfiguration configuration,
      SchemaMetadata schemaMetadata, JsonFactory jfactory) {
    this.producer = producer;
    this.configuration = configuration;
    this.schemaMetadata = schemaMetadata;
    this.jfactory = jfactory;
  }

  /**
   * Requires the event to carry non-null DATETIME and EVENTTYPE fields; if either is missing,
   * IllegalArgumentException is raised before anything is sent.
   */
  @Override
  public void collect(final Event event) {
    Date datetime = EventUtils.getProperty(event, DefaultObjectTypes.DATETIME, null);
    ExceptionUtils.notNull_IllegalArgument(datetime, "no datetime given within the event");

    Enum<? extends EventType> eventType = EventUtils.getProperty(event, DefaultObjectTypes.EVENTTYPE, null);
    ExceptionUtils.notNull_IllegalArgument(eventType, "no event type given within the event");

    collect(datetime, eventType, event);
  }

  /**
   * Each header value uses the event's own annotated field when non-null and otherwise the
   * configuration value; the eventType argument is only the fallback for EVENTTYPE.
   */
  public void collect(Date datetime, Enum<? extends EventType> eventType, Event event) {
    try {
      EventHeader eventHeader =
          EventHeader
              .builder()
              .schemaVersion(schemaMetadata.getVersion())
              .dataAgentVersion(BuildProperties.DATA_AGENT_VERSION)
              .tenantId(EventUtils.getProperty(event, DefaultObjectTypes.TENANT, configuration.getTenantId()))
              .datetime(datetime)
              .eventType(EventUtils.getProperty(event, DefaultObjectTypes.EVENTTYPE, eventType))
              .applicationType(
                  EventUtils.getProperty(event, DefaultObjectTypes.APPLICATION, configuration.getApplicationType()))
              .hostname(EventUtils.getProperty(event, DefaultObjectTypes.HOSTNAME, configuration.getHostname()))
              .logicalName(
                  EventUtils.getProperty(event, DefaultObjectTypes.LOGICALNAME, configuration.getLogicalName()))
              .event(event).build();

      String topic = TopicUtils.topic(eventHeader);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      Serializer serializer = new SerializerImpl(jfactory.createGenerator(out));
      // Writes the schema metadata and header through the JSON generator into out, whose bytes
      // become the record value.
      serializer.serialize(schemaMetadata, eventHeader);

      System.out.println(new String(out.toByteArray(), "UTF-8"));
      sendRecord(configuration.isAsync(), event, topic, out.toByteArray());

    } catch (BufferExhaustedException e) {

      // A full producer buffer is reported as an EVENTBUFFER failure and moves the agent to ERROR;
      // the caller gets no exception.
      configuration.getDiagnostics().fail(event, FailReason.EVENTBUFFER);
      stateChange(DataAgentState.ERROR);

    } catch (TimeoutException e) {

      // A Kafka TimeoutException, such as max.block.ms elapsing, counts as a NETWORK failure,
      // again without throwing.
      configuration.getDiagnostics().fail(event, FailReason.NETWORK);
      stateChange(DataAgentState.ERROR);

    } catch (IOException e) {

      // Serialization IOExceptions are rethrown as DataAgentException.
      mapException(e);
    }
  }

  /**
   * The callback runs on the producer's I/O thread once the send completes: a failure marks the
   * event NETWORK-failed and the agent ERROR, while success marks the event delivered and the
   * agent CONNECTED.
   */
  private void sendRecord(boolean isAsync, final Event event, String topic, byte[] record) {
    Future<RecordMetadata> metadataFuture =
        producer.send(new ProducerRecord<byte[], byte[]>(topic, record), new Callback() {
          @Override
          public void onCompletion(RecordMetadata metadata, Exception exception) {

            if (exception != null) {
              if (event != null) {
                configuration.getDiagnostics().fail(event, FailReason.NETWORK);
              }
              stateChange(DataAgentState.ERROR);
            } else {
              if (event != null) {
                configuration.getDiagnostics().success(event);
              }
              stateChange(DataAgentState.CONNECTED);
            }
          }
        });
    // In synchronous mode the call blocks until the send completes; a failed send surfaces as
    // ExecutionException and is rethrown as DataAgentException, in addition to the callback's
    // diagnostics report.
    if (!isAsync) {
      try {
        metadataFuture.get();
      } catch (InterruptedException e) {
        mapException(e);
      } catch (ExecutionException e) {
        mapException(e);
      }
    }

  }

  /**
   * Always throws, so callers never continue past it.
   */
  private void mapException(Exception e) {
    throw new DataAgentException("cannot collect the event", e);
  }

  @Override
  public void close() {
    // With KafkaProducer, close waits for records already handed to send to complete.
    producer.close();
  }

  /**
   * Notifies diagnostics with the old and new state only on an actual change, so repeated
   * CONNECTED outcomes after the first send no further notice; synchronized keeps the read and the
   * update together across threads.
   */
  synchronized void stateChange(DataAgentState state) {
    if (!state.equals(configuration.getDiagnostics().getCurrentState())) {
      configuration.getDiagnostics().stateChange(
          configuration.getDiagnostics().getCurrentState(), state);
    }

  }

  public void connect() {
  }
}
