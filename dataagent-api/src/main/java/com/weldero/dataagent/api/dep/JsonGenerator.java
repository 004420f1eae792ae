/*
 * Streaming JSON writer contract. Output is built by paired start and end calls for objects and
 * arrays, with field writers for strings, booleans, longs, doubles and nulls, followed by flush
 * and close.
 */
package com.weldero.dataagent.api.dep;

import java.io.IOException;

public interface JsonGenerator {

    void writeStartObject() throws IOException;

    void writeObjectFieldStart(String fieldName) throws IOException;

    void writeStringField(String fieldName, String value) throws IOException;

    void writeEndObject() throws IOException;

    void writeArrayFieldStart(String fieldName) throws IOException;

    void writeString(String s) throws IOException;

    void writeEndArray() throws IOException;

    /**
     * Takes a boxed Boolean, so a null value compiles here.
     */
    void writeBooleanField(String key, Boolean value) throws IOException;

    void writeNumberField(String fieldName, long v) throws IOException;

    void writeNullField(String fieldName) throws IOException;

    void flush() throws IOException;

    void close() throws IOException;

    void writeNumberField(String fieldName, double v) throws IOException;
}
