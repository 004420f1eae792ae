/*
 * Returns an instance of the given service type bound to a URI.
 */
package com.weldero.dataagent.api.dep;

import java.net.URI;

public interface RestServiceFactory {

    <T> T getService(URI uri, Class<T> clazz);
}
