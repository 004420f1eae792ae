/*
 * Serializes one fully populated CART_CHANGED header through SerializerImpl over a Jackson 2
 * generator. The written bytes are then compared, as a JSON tree, with the expected document.
 */
package com.weldero.dataagent.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.weldero.dataagent.api.schema.CustomAttribute;
import com.weldero.dataagent.api.schema.RelationalCustomAttribute;
import com.weldero.dataagent.impl.dep.Jackson2JsonFactoryImpl;
import com.weldero.datacollector.metadata.SchemaMetadata;
import com.weldero.datacollector.utils.EventHeader;
import com.weldero.datacollector.utils.TopicUtils;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class SerializerImplTest {

	@Test
	void headerAndEventAreWrittenAsJson() throws Exception {
		SchemaMetadata schema = new SchemaUtil().schema("acme", "shop", TestSchema.Events.class, TestSchema.Objects.class);
		// Set to 7 so the written schemaVersion visibly comes from the header, which is built from
		// schema.getVersion().
		schema.setVersion(7);
		Date date = new Date(1700000000000L);
		// Every date in the expected JSON is this one text in TopicUtils.DATE_FORMAT. That covers
		// the Date, the Calendar, the DATE attribute and the header datetime.
		String dateText = new SimpleDateFormat(TopicUtils.DATE_FORMAT).format(date);

		TestSchema.CartEvent event = new TestSchema.CartEvent();
		event.productId = "p1";
		event.cartId = "c1";
		event.quantity = 2;
		event.price = 9.5;
		event.gift = true;
		event.status = TestSchema.Status.open;
		event.created = date;
		event.tags = Arrays.asList("red", "big");
		event.updated = Calendar.getInstance();
		event.updated.setTime(date);
		event.counts = new TreeMap<>(Map.of("seen", 3));
		// A null map value is written as null, and the Integer 3 appears as the string "3".
		event.counts.put("skipped", null);
		// Each custom attribute becomes an object with type and value. The object-linked one adds
		// objectId and objectType, and the field-linked one adds identityFieldName.
		event.attributes = new TreeMap<>(Map.of(
				"flag", CustomAttribute.create(true),
				"count", CustomAttribute.create(5L),
				"since", CustomAttribute.create(date),
				"toObject", RelationalCustomAttribute.create(TestSchema.Objects.CART, "c1", 1.5),
				"toField", RelationalCustomAttribute.create("productId", "x")));
		event.attributes.put("none", null);
		EventHeader header = EventHeader.builder().schemaVersion(schema.getVersion()).dataAgentVersion("16.0.0.87")
				.tenantId("acme").applicationType("shop").hostname("host1").datetime(date)
				.eventType(TestSchema.Events.CART_CHANGED).event(event).build();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new SerializerImpl(new Jackson2JsonFactoryImpl().createGenerator(out)).serialize(schema, header);

		// logicalName was never set and is written as null. The status constant open is written as
		// "OPEN", and tags keep their list order.
		String expected = """
				{"applicationType":"shop","dataAgentVersion":"16.0.0.87","datetime":"%1$s","eventType":"CART_CHANGED",
				 "hostname":"host1","logicalName":null,"schemaVersion":7,"tenantId":"acme",
				 "event":{"attributes":{"count":{"type":"LONG","value":5},"flag":{"type":"BOOLEAN","value":true},"none":null,
				   "since":{"type":"DATE","value":"%1$s"},
				   "toField":{"type":"STRING","value":"x","identityFieldName":"productId"},
				   "toObject":{"type":"DOUBLE","value":1.5,"objectId":"c1","objectType":"CART"}},
				  "cartId":"c1","cartOwner":null,"counts":{"seen":"3","skipped":null},"created":"%1$s","gift":true,"note":null,
				  "price":9.5,"productId":"p1","quantity":2,"status":"OPEN","tags":["red","big"],"updated":"%1$s"}}
				""".formatted(dateText);
		ObjectMapper mapper = new ObjectMapper();
		// Compared as trees, so whitespace and object key order do not matter, but array order
		// does.
		assertEquals(mapper.readTree(expected), mapper.readTree(out.toByteArray()));
	}
}
