/*
 * Adapts a Jackson streaming generator to the project's JsonGenerator interface by forwarding each
 * write, flush and close call unchanged to the wrapped generator. Callers must still follow
 * Jackson's nesting rules: open an object or array, write fields or values inside it, then end it,
 * and flush or close when done.
 */
package com.weldero.dataagent.impl.dep;

import com.weldero.dataagent.api.dep.JsonGenerator;

import java.io.IOException;

public class Jackson2JsonGeneratorImpl implements JsonGenerator {

    /**
     * The wrapped generator holds all output state; this class keeps none of its own.
     */
    private com.fasterxml.jackson.core.JsonGenerator delegate;
    
    public Jackson2JsonGeneratorImpl(com.fasterxml.jackson.core.JsonGenerator delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public void writeStartObject() throws IOException {
        delegate.writeStartObject();
    }

    @Override
    public void writeObjectFieldStart(String fieldName) throws IOException {
        delegate.writeObjectFieldStart(fieldName);
    }

    @Override
    public void writeStringField(String fieldName, String value) throws IOException {
        delegate.writeStringField(fieldName, value);
    }

    @Override
    public void writeEndObject() throws IOException {
        delegate.writeEndObject();
    }

    @Override
    public void writeArrayFieldStart(String fieldName) throws IOException {
        delegate.writeArrayFieldStart(fieldName);
    }

    @Override
    public void writeString(String text) throws IOException {
        delegate.writeString(text);
    }
    
    @Override
    public void writeEndArray() throws IOException {
        delegate.writeEndArray();
    }


    @Override
    public void writeBooleanField(String fieldName, Boolean value) throws IOException {
        // The Boolean is unboxed when handed to the delegate, so a null value throws
        // NullPointerException; write nulls through writeNullField instead.
        delegate.writeBooleanField(fieldName, value);
    }


    @Override
    public void writeNumberField(String fieldName, long value) throws IOException {
        delegate.writeNumberField(fieldName, value);
    }


    @Override
    public void writeNullField(String fieldName) throws IOException {
        delegate.writeNullField(fieldName);
    }


    @Override
    public void flush() throws IOException {
        delegate.flush();
    }


    @Override
    public void close() throws IOException {
        delegate.close();
    }


    /**
     * Overload for fractional values; whole numbers passed as long go through the other
     * writeNumberField.
     */
    @Override
    public void writeNumberField(String fieldName, double value) throws IOException {
        delegate.writeNumberField(fieldName, value);
    }
}
