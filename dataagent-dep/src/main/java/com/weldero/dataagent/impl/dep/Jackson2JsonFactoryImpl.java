/*
 * Wraps Jackson streaming generators in the project's own JsonGenerator interface, so callers
 * never handle Jackson types directly.
 */
package com.weldero.dataagent.impl.dep;

import com.fasterxml.jackson.core.JsonEncoding;
import com.weldero.dataagent.api.dep.JsonFactory;
import com.weldero.dataagent.api.dep.JsonGenerator;

import java.io.IOException;
import java.io.OutputStream;

public class Jackson2JsonFactoryImpl implements JsonFactory {
    private com.fasterxml.jackson.core.JsonFactory jfactory = new com.fasterxml.jackson.core.JsonFactory();

    @Override
    public JsonGenerator createGenerator(OutputStream out) throws IOException {
        // Output is always encoded as UTF-8, whatever stream the caller passes.
        return new Jackson2JsonGeneratorImpl(jfactory.createGenerator(out, JsonEncoding.UTF8));
    }

}
