/*
 * Checks the SchemaMetadata that SchemaUtil builds from an event type enum and an object type
 * enum. The first test walks the result for TestSchema: object types, header fields, field types
 * per event type, identities, belongs-to links, enum symbols and relations. The second feeds small
 * enums whose @Schema classes each break one rule, and expects a DataAgentException whose message
 * contains the matching reason.
 */
package com.weldero.dataagent.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldero.dataagent.api.DataAgentException;
import com.weldero.dataagent.api.schema.BelongsTo;
import com.weldero.dataagent.api.schema.Event;
import com.weldero.dataagent.api.schema.EventType;
import com.weldero.dataagent.api.schema.Identifies;
import com.weldero.dataagent.api.schema.Relation;
import com.weldero.dataagent.api.schema.Schema;
import com.weldero.datacollector.metadata.EventTypeMetadata;
import com.weldero.datacollector.metadata.FieldMetadata;
import com.weldero.datacollector.metadata.RelationMetadata;
import com.weldero.datacollector.metadata.SchemaMetadata;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class SchemaUtilTest {

	@Test
	void schemaDescribesEventTypesFieldsAndRelations() {
		SchemaMetadata schema = new SchemaUtil().schema("acme", "shop", TestSchema.Events.class, TestSchema.Objects.class);

		assertEquals("[CART, CUSTOMER, PRODUCT]", schema.getObjectTypes().toString());
		assertEquals("{applicationType=STRING, dataAgentVersion=STRING, datetime=DATE, event=EVENT, eventType=ENUM, hostname=STRING, "
				+ "logicalName=STRING, schemaVersion=INT, tenantId=STRING}", types(schema.getHeaderFields()).toString());
		// The eventType header is an ENUM whose symbols are the event type names.
		assertEquals("[CART_CHANGED, GENERIC]", schema.getHeaderFields().stream()
				.filter(field -> "eventType".equals(field.getName())).findFirst().get().getSymbols().toString());

		EventTypeMetadata cart = schema.getEventType("CART_CHANGED");
		// As filled in SerializerImplTest, created is a Date and updated a Calendar, and both map
		// to DATE. The map of CustomAttribute values becomes CUSTOM_MAP, while the plain counts
		// map is MAP.
		assertEquals("{attributes=CUSTOM_MAP, cartId=STRING, cartOwner=STRING, counts=MAP, created=DATE, gift=BOOLEAN, note=CUSTOM, "
				+ "price=DOUBLE, productId=STRING, quantity=INT, status=ENUM, tags=COLLECTION, updated=DATE}", types(cart.getFields()).toString());
		FieldMetadata cartId = cart.getFieldByName("cartId");
		assertEquals("CART", cartId.getIdentifies());
		assertEquals("CREATE", cartId.getIdentityType());
		assertEquals("cartId", cartId.getIdentityName());
		assertEquals("CART", cart.getFieldByName("cartOwner").getBelongsTo());
		// Enum symbols keep their declared lower case and are sorted.
		assertEquals("[closed, open]", cart.getFieldByName("status").getSymbols().toString());
		RelationMetadata relation = cart.getRelations().iterator().next();
		assertEquals("ProductInCart", relation.getName());
		assertEquals("ADD", relation.getType());
		assertArrayEquals(new String[] { "productId", "cartId" }, relation.getIdentityNames());
		// The relation keeps productId before cartId, unlike the sorted field sets, and carries
		// quantity as a data member.
		assertArrayEquals(new String[] { "quantity" }, relation.getDataMembers());

		EventTypeMetadata generic = schema.getEventType("GENERIC");
		// GENERIC uses DefaultEvent; its @Transient eventType field is left out, leaving datetime
		// and customAttributes.
		assertEquals("{customAttributes=CUSTOM_MAP, datetime=DATE}", types(generic.getFields()).toString());
		assertEquals("DATETIME", generic.getFieldByName("datetime").getIdentifies());
		// A name with no event type gives null rather than an exception.
		assertNull(schema.getEventType("UNKNOWN"));

		EventTypeMetadata built = EventTypeMetadata.builder().name("BUILT").build();
		built.init();
		// A builder-made EventTypeMetadata with no fields or relations still gives empty
		// collections after init, not null.
		assertTrue(built.getFields().isEmpty() && built.getRelations().isEmpty());
	}

	/**
	 * Maps field name to type name. The TreeMap sorts by name, so the toString comparisons do not
	 * depend on the metadata's set order.
	 */
	private static Map<String, String> types(Iterable<FieldMetadata> fields) {
		Map<String, String> result = new TreeMap<>();
		for (FieldMetadata field : fields) {
			result.put(field.getName(), field.getType());
		}
		return result;
	}

	enum NoSchema implements EventType {
		NOTHING
	}

	/**
	 * Identifies an object type that the schema is expected to reject as unknown.
	 */
	static class UnknownObject implements Event {
		@Identifies("PLANET")
		String planetId;
	}

	enum UnknownObjectEvents implements EventType {
		@Schema(UnknownObject.class)
		UNKNOWN_OBJECT
	}

	/**
	 * The relation names a field, 'missing', that the class does not declare.
	 */
	@Relation(name = "broken", identityNames = { "missing" })
	static class UnknownRelationField implements Event {
		@Identifies("CART")
		String cartId;
	}

	enum UnknownRelationFieldEvents implements EventType {
		@Schema(UnknownRelationField.class)
		UNKNOWN_RELATION_FIELD
	}

	@Relation(name = "broken", identityNames = { "cartId", "comment" })
	static class RelationWithoutIdentity implements Event {
		@Identifies("CART")
		String cartId;
		String comment;
	}

	enum RelationWithoutIdentityEvents implements EventType {
		@Schema(RelationWithoutIdentity.class)
		RELATION_WITHOUT_IDENTITY
	}

	/**
	 * A field holding another event class counts as a nested record.
	 */
	static class NestedRecord implements Event {
		TestSchema.CartEvent inner;
	}

	enum NestedRecordEvents implements EventType {
		@Schema(NestedRecord.class)
		NESTED_RECORD
	}

	/**
	 * A list whose elements are event classes rather than primitives or CustomAttributes.
	 */
	static class RecordCollection implements Event {
		List<TestSchema.CartEvent> inner;
	}

	enum RecordCollectionEvents implements EventType {
		@Schema(RecordCollection.class)
		RECORD_COLLECTION
	}

	static class AmbiguousBelongsTo implements Event {
		@Identifies("CART")
		String oldCartId;
		@Identifies("CART")
		String newCartId;
		@BelongsTo("CART")
		String owner;
	}

	enum AmbiguousBelongsToEvents implements EventType {
		@Schema(AmbiguousBelongsTo.class)
		AMBIGUOUS_BELONGS_TO
	}

	/**
	 * No field identifies CUSTOMER, so owner has no identity to belong to.
	 */
	static class UnidentifiedBelongsTo implements Event {
		@Identifies("CART")
		String cartId;
		@BelongsTo("CUSTOMER")
		String owner;
	}

	enum UnidentifiedBelongsToEvents implements EventType {
		@Schema(UnidentifiedBelongsTo.class)
		UNIDENTIFIED_BELONGS_TO
	}

	@Test
	void schemaBreakingARuleIsRefused() {
		assertRefused(NoSchema.class, "missing schema annotation on event type 'NOTHING'");
		assertRefused(UnknownObjectEvents.class, "an unknown object type 'PLANET'");
		assertRefused(UnknownRelationFieldEvents.class, "unknown field (identityName) 'missing'");
		assertRefused(RelationWithoutIdentityEvents.class, "relation field 'comment' must identify an object");
		assertRefused(NestedRecordEvents.class, "No records allowed in schema");
		assertRefused(RecordCollectionEvents.class, "Only primitives or CustomAttributes allowed in collections");
		assertRefused(AmbiguousBelongsToEvents.class, "gives no identityName but identityType not unique");
		assertRefused(UnidentifiedBelongsToEvents.class, "field: 'owner'@BelongsTo 'CUSTOMER'");
	}

	/**
	 * Only a substring of the message is checked; the full message is shown on failure.
	 */
	private static void assertRefused(Class<?> events, String reason) {
		DataAgentException e = assertThrows(DataAgentException.class,
				() -> new SchemaUtil().schema("acme", "shop", events, TestSchema.Objects.class));
		assertTrue(e.getMessage().contains(reason), e.getMessage());
	}
}
