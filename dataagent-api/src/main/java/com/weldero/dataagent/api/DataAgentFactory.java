package com.weldero.dataagent.api;

import java.util.ServiceLoader;

/**
 * Abstract class for the factory methods to create a {@link DataAgent} instance.
 */
public abstract class DataAgentFactory {

    /**
     * Create a data agent with the help of a {@link DataAgentFactory} instance. If the given {@link DataAgentConfiguration} contains a ClassLoader the
     * SPI lookup will be performed with this ClassLoader.
     *
     * @param configuration
     *            fully populated configuration object see {@link DataAgentConfiguration}
     * @return DataAgent instance.
     */
    public static DataAgent create(final DataAgentConfiguration configuration) {
        ServiceLoader<DataAgentFactory> serviceLoader;
        // Without a configured ClassLoader, ServiceLoader searches the thread context class
        // loader.
        if (configuration.getClassLoader() != null) {
            serviceLoader = ServiceLoader.load(DataAgentFactory.class, configuration.getClassLoader());
        } else {
            serviceLoader = ServiceLoader.load(DataAgentFactory.class);
        }

        DataAgent agent = null;
        for (DataAgentFactory factory : serviceLoader) {
            // Fires when a second factory is reached, so exactly one registration passes and two
            // or more always throw.
            if (agent != null) {
                throw new IllegalStateException("More than one implementation of the data agent was found on the classpath. Ensure there is exactly one dataagent-impl jar available");
            }

            // initDependencies must run before createAgent, both here and in the fallback.
            factory.initDependencies();
            agent = factory.createAgent(configuration);

        }
        // Also reached when the registered factory's createAgent returned null.
        if (agent == null) {
            agent = tryFallback(configuration);
        }
        return agent;
    }

    /**
     * Loads the default implementation 'com.weldero.dataagent.impl.DataAgentFactoryImpl' when no service registration was found.
     *
     * @param configuration
     *            the data agent configuration
     * @return the created data agent
     */
    private static DataAgent tryFallback(final DataAgentConfiguration configuration) {
        try {
            // Uses this class's own loader rather than the configured one; initialize=true runs
            // the static initializers.
            Class<?> dataAgentFactoryClass = Class.forName("com.weldero.dataagent.impl.DataAgentFactoryImpl", true, DataAgentFactory.class.getClassLoader());
            // Needs an accessible no-argument constructor; the catches below turn such failures
            // into IllegalStateException.
            DataAgentFactory factory = (DataAgentFactory) dataAgentFactoryClass.newInstance();
            factory.initDependencies();
            return factory.createAgent(configuration);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(
                    "No implementation of the data agent was found on the classpath and default class 'com.weldero.dataagent.impl.DataAgentFactoryImpl' could not be loaded. Ensure there is exactly one dataagent-impl jar available", e);
        } catch (InstantiationException e) {
            throw new IllegalStateException(
                    "No implementation of the data agent was found on the classpath and default class 'com.weldero.dataagent.impl.DataAgentFactoryImpl' could not be loaded. Ensure there is exactly one dataagent-impl jar available", e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(
                    "No implementation of the data agent was found on the classpath and default class 'com.weldero.dataagent.impl.DataAgentFactoryImpl' could not be loaded. Ensure there is exactly one dataagent-impl jar available", e);
        }
    }

    /**
     * Creates a DataAgent using a {@link DataAgentConfiguration}.
     *
     * @param configuration
     *            the data agent configuration
     * @return the created data agent
     */
    protected abstract DataAgent createAgent(DataAgentConfiguration configuration);

    /**
     * Will be called after the instantiation of the factory and before the creation of the agent itself.
     */
    protected abstract void initDependencies();

}
