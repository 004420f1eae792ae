/*
 * Keeps one process-wide registry of dependency objects. register appends any object, including
 * duplicates, to a shared list and returns the singleton so calls can chain, and getDependencies
 * returns that same live list.
 */
package com.weldero.dataagent.api.dep;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows to register custom dependencies, for example {@link JsonFactory} and {@link RestServiceFactory}
 */
public class DataAgentDependencies {
    private static final DataAgentDependencies INSTANCE = new DataAgentDependencies();
    public static DataAgentDependencies getInstance(){
        return INSTANCE;
    }

    private List<Object> dependencies = new ArrayList<Object>();

    public DataAgentDependencies register(Object dependency){
        dependencies.add(dependency);
        return INSTANCE;
    }

    public List<Object> getDependencies(){
        return dependencies;
    }
}
