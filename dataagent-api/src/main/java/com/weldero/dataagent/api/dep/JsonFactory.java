/*
 * Abstracts creating a JsonGenerator that writes to a given stream.
 */
package com.weldero.dataagent.api.dep;

import java.io.IOException;
import java.io.OutputStream;

public interface JsonFactory {

    JsonGenerator createGenerator(OutputStream out) throws IOException;
}
