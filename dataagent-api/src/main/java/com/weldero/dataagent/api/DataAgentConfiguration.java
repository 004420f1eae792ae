package com.weldero.dataagent.api;

import com.weldero.dataagent.api.diagnostic.DataAgentDiagnostics;
import com.weldero.dataagent.api.schema.EventType;
import com.weldero.dataagent.api.schema.ObjectType;

import java.beans.ConstructorProperties;
import java.net.URI;
import java.net.URISyntaxException;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Data holder needed to create a {@link DataAgent} by the {@link DataAgentFactory}.
 */
@Data
@NoArgsConstructor
public class DataAgentConfiguration {
    /**
     * Tenant id the generated events will belong to.
     */
    private String tenantId;
    /**
     * Type of the application the collected data events will belong to.
     */
    private String applicationType;
    /**
     * The events enum to be used by the dataagent.
     */
    private Class<? extends Enum<? extends EventType>> events;
    /**
     * The objects enum to be used by the dataagent.
     */
    private Class<? extends Enum<? extends ObjectType>> objects;
    /**
     * The Host name of the datacollector to which the events should be send. Use this <b>OR</b> dataCollectorUri.
     */
    private String dataCollectorHost;
    /**
     * The port where the collector is listening on requests. Use this <b>OR</b> dataCollectorUri.
     */
    private int dataCollectorPort;
    /**
     * The full URI of the collector to which the events should be send to. Use this <b>OR</b> dataCollectorHost + PORT.
     */
    private URI dataCollectorUri;
    /**
     * If the implementation supports asynchronous collection of data this can be set with <code>true</code>. Default is <code>true</code>.
     */
    private boolean async = true;
    /**
     * The hostname to be used for the dataagent.
     */
    private String hostname;
    /**
     * The logical name of the dataagent.
     */
    private String logicalName;
    /**
     * Class name of the dependency factory.
     */
    private String dependencyFactoryClassName;
    /**
     * The DataAgentDiagnostics Object used by the DataAgent instance for diagnostics support
     */
    private DataAgentDiagnostics diagnostics = new DataAgentDiagnostics();
    /**
     * Optional classloader to be used for the service lookup.
     */
    private ClassLoader classLoader;

    /**
     * @return Creates builder object for a DataAgentConfiguration.
     */
    public static DataAgentConfigurationBuilder builder() {
        // Each call returns a fresh builder. Its diagnostics start as null, and the constructor
        // then keeps this class's own default instance.
        return new DataAgentConfigurationBuilder();
    }

    /**
     * Creates a configuration; null diagnostics, classLoader and dependencyFactoryClassName keep their defaults.
     */
    @ConstructorProperties({"tenantId", "applicationType", "hostname", "logicalName", "events", "objects",
            "dataCollectorUri", "diagnostics", "classLoader", "async", "dependencyFactoryClassName"})
    public DataAgentConfiguration(final String tenantId, final String applicationType, final String hostname, final String logicalName,
            final Class<? extends Enum<? extends EventType>> events, final Class<? extends Enum<? extends ObjectType>> objects,
            final URI dataCollectorUri, final DataAgentDiagnostics diagnostics, final ClassLoader classLoader, final boolean async,
            final String dependencyFactoryClassName) {
        // The names in @ConstructorProperties must stay in the same order as the parameters,
        // because frameworks such as Jackson bind properties to arguments by position. Host and
        // port are not parameters, so an instance made here carries the collector address only in
        // dataCollectorUri.
        this.tenantId = tenantId;
        this.applicationType = applicationType;
        this.hostname = hostname;
        this.logicalName = logicalName;
        this.events = events;
        this.objects = objects;
        this.dataCollectorUri = dataCollectorUri;
        // A null argument leaves the field initializer's instance in place, so getDiagnostics() is
        // non-null straight after construction.
        if (diagnostics != null) {
            this.diagnostics = diagnostics;
        }
        // A null argument leaves the field null; DataAgentFactoryImpl then falls back to its own
        // class loader.
        if (classLoader != null) {
            this.classLoader = classLoader;
        }
        if (dependencyFactoryClassName != null) {
            this.dependencyFactoryClassName = dependencyFactoryClassName;
        }
        // async is a primitive, so it is always assigned here. The field default of true only
        // holds for the no-arg constructor.
        this.async = async;
    }

    /**
     * Builder-class object for DataagentConfiguration.
     */
    public static class DataAgentConfigurationBuilder {
        private String tenantId;
        private String applicationType;
        private String hostname;
        private String logicalName;
        private Class<? extends Enum<? extends EventType>> events;
        private Class<? extends Enum<? extends ObjectType>> objects;
        private String dataCollectorHost;
        private int dataCollectorPort;
        private URI dataCollectorUri;
        private DataAgentDiagnostics diagnostics;
        private ClassLoader classLoader;
        /**
         * Starts as true to match the default in DataAgentConfiguration.
         */
        private boolean async = true;
        private String dependencyFactoryClassName;

        /**
         * Default constructor.
         */
        DataAgentConfigurationBuilder() {
        }

        /**
         * Sets the tenantId.
         *
         * @param tenantId
         *            the tenantId
         * @return this builder
         */
        public DataAgentConfigurationBuilder tenantId(final String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        /**
         * Sets the application type.
         *
         * @param applicationType
         *            the application type
         * @return this builder
         */
        public DataAgentConfigurationBuilder applicationType(final String applicationType) {
            this.applicationType = applicationType;
            return this;
        }

        /**
         * Sets the hostname.
         *
         * @param hostname
         *            the hostname
         * @return this builder
         */
        public DataAgentConfigurationBuilder hostname(final String hostname) {
            this.hostname = hostname;
            return this;
        }

        /**
         * Sets the logical name.
         *
         * @param logicalName
         *            the logical name
         * @return this builder
         */
        public DataAgentConfigurationBuilder logicalName(final String logicalName) {
            this.logicalName = logicalName;
            return this;
        }

        /**
         * Sets the dependency factory class name.
         *
         * @param dependencyFactoryClassName
         *            Class name of factoryclass
         * @return this builder
         */
        public DataAgentConfigurationBuilder dependencyFactoryClassName(final String dependencyFactoryClassName) {
            this.dependencyFactoryClassName = dependencyFactoryClassName;
            return this;
        }

        /**
         * Sets both events and objects enumeration.
         *
         * @param events
         *            The events enum to be used by the dataagent.
         * @param objects
         *            The objects enum to be used by the dataagent.
         * @return this builder
         */
        public DataAgentConfigurationBuilder schema(final Class<? extends Enum<? extends EventType>> events, final Class<? extends Enum<? extends ObjectType>> objects) {
            this.events = events;
            this.objects = objects;
            return this;
        }

        /**
         * Sets the data collector host.
         *
         * @param dataCollectorHost
         *            the data collector host
         * @return this builder
         */
        public DataAgentConfigurationBuilder dataCollectorHost(final String dataCollectorHost) {
            // Read only by build(), and only when no URI has been set.
            this.dataCollectorHost = dataCollectorHost;
            return this;
        }

        /**
         * Sets the data collector port.
         *
         * @param dataCollectorPort
         *            the data collector port
         * @return this builder
         */
        public DataAgentConfigurationBuilder dataCollectorPort(final int dataCollectorPort) {
            // Read only by build(), and only when no URI has been set. If unset it stays 0.
            this.dataCollectorPort = dataCollectorPort;
            return this;
        }

        /**
         * Sets dataCollectorUri.
         *
         * @param dataCollectorUri
         *            the dataCollector uri
         * @return this builder
         */
        public DataAgentConfigurationBuilder dataCollectorUri(final URI dataCollectorUri) {
            // A non-null URI takes precedence over host and port in build(). Passing null brings
            // the host and port fallback back into play.
            this.dataCollectorUri = dataCollectorUri;
            return this;
        }

        /**
         * Sets dataCollectorUri.
         *
         * @param dataCollectorUri
         *            the dataCollector uri
         * @return this builder
         */
        public DataAgentConfigurationBuilder dataCollectorUri(final String dataCollectorUri) {
            try {
                // The string is parsed immediately, not in build(). A syntax error, such as a
                // space in the path, is rethrown as DataAgentException with the URISyntaxException
                // as its cause.
                this.dataCollectorUri = new URI(dataCollectorUri);
                return this;
            } catch (URISyntaxException e) {
                throw new DataAgentException("cannot parse given uri", e);
            }
        }

        /**
         * Sets the diagnostics.
         *
         * @param diagnostics
         *            the diagnostics object
         * @return this builder
         */
        public DataAgentConfigurationBuilder diagnostics(final DataAgentDiagnostics diagnostics) {
            this.diagnostics = diagnostics;
            return this;
        }

        /**
         * Sets the classloader.
         *
         * @param classLoader
         *            the class loader
         * @return the data agent configuration builder
         */
        public DataAgentConfigurationBuilder classLoader(final ClassLoader classLoader) {
            this.classLoader = classLoader;
            return this;
        }

        /**
         * Sets async.
         *
         * @param async
         *            data will be send async or sync
         * @return this builder
         */
        public DataAgentConfigurationBuilder async(final boolean async) {
            this.async = async;
            return this;
        }

        /**
         * Creates a DataAgentConfiguration.
         * <p>
         * If the dataCollectorUri was not set, then the dataCollectorHost and the dataCollectorPort will be used to create the URI.
         *
         * @return configuration
         */
        public DataAgentConfiguration build() {
            if (dataCollectorUri == null) {
                dataCollectorUri("http://" + dataCollectorHost + ":" + dataCollectorPort + "/datacollector");
            }

            // Host and port are not passed on, so the built configuration reports them as null and
            // 0.
            return new DataAgentConfiguration(tenantId, applicationType, hostname, logicalName, events, objects, dataCollectorUri, diagnostics, classLoader, async, dependencyFactoryClassName);
        }

        @Override
        public String toString() {
            return "DataAgentConfiguration.DataAgentConfigurationBuilder(tenantId=" + tenantId + ", applicationType="
                    + applicationType + ", hostname=" + hostname + ", events=" + events + ", objects=" + objects
                    + ", dataCollectorHost=" + dataCollectorHost + ", dataCollectorPort=" + dataCollectorPort
                    + ", diagnostics=" + diagnostics + ", classLoader=" + classLoader + ")";
        }
    }
}
