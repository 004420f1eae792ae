/*
 * Builds typed REST client proxies with Jersey. One JAX-RS Client, set up in the constructor with
 * Jackson JSON providers, backs every proxy, and each getService call binds a JAX-RS annotated
 * interface to a base URI.
 */
package com.weldero.dataagent.impl.dep;

import com.fasterxml.jackson.jaxrs.json.JacksonJaxbJsonProvider;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;
import com.weldero.dataagent.api.dep.RestServiceFactory;

import java.net.URI;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;

import org.glassfish.jersey.client.proxy.WebResourceFactory;

public class Jersey2RestServiceFactoryImpl implements RestServiceFactory {
	private Client client;
	
	public Jersey2RestServiceFactoryImpl() {
		client = ClientBuilder.newClient().register(JacksonJsonProvider.class).register(JacksonJaxbJsonProvider.class);
	}

	@Override
	public <T> T getService(URI baseUri, Class<T> serviceClass) {
		return WebResourceFactory.newResource(serviceClass, client.target(baseUri));
	}
}
