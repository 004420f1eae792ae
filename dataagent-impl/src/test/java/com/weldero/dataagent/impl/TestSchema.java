/*
 * Declares the object types, event types and the one annotated event class that the tests' schema
 * is built from: each Events constant names its event class through @Schema, and CartEvent's
 * annotations tie its fields to objects and to a relation.
 */
package com.weldero.dataagent.impl;

import com.weldero.dataagent.api.schema.BelongsTo;
import com.weldero.dataagent.api.schema.CustomAttribute;
import com.weldero.dataagent.api.schema.DefaultEvent;
import com.weldero.dataagent.api.schema.Event;
import com.weldero.dataagent.api.schema.EventType;
import com.weldero.dataagent.api.schema.Identifies;
import com.weldero.dataagent.api.schema.ObjectType;
import com.weldero.dataagent.api.schema.Relation;
import com.weldero.dataagent.api.schema.Schema;
import com.weldero.dataagent.api.schema.Transient;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A small schema for the tests: two event types, one of them the ready-made DefaultEvent.
 */
public class TestSchema {

	public enum Objects implements ObjectType {
		PRODUCT, CART, CUSTOMER
	}

	public enum Events implements EventType {
		@Schema(CartEvent.class)
		CART_CHANGED,
		@Schema(DefaultEvent.class)
		GENERIC
	}

	public enum Status {
		open, closed
	}

	@Relation(name = "ProductInCart", identityNames = { "productId", "cartId" }, dataMembers = { "quantity" })
	public static class CartEvent implements Event {
		// Marked @Transient while still naming DATETIME, as type below does for EVENTTYPE.
		@Transient
		@Identifies("DATETIME")
		public Date when;
		@Transient
		@Identifies("EVENTTYPE")
		public Events type;
		@Identifies("PRODUCT")
		public String productId;
		// Unlike productId, this identity is declared with IdentityType.CREATE.
		@Identifies(value = "CART", type = Identifies.IdentityType.CREATE)
		public String cartId;
		// Belongs to the CART that cartId identifies.
		@BelongsTo("CART")
		public String cartOwner;
		// The remaining fields cover a primitive of each kind, an enum, both date classes, a list,
		// and maps with Integer and CustomAttribute values, plus a single CustomAttribute.
		public int quantity;
		public double price;
		public boolean gift;
		public Status status;
		public Date created;
		public Calendar updated;
		public List<String> tags;
		public Map<String, Integer> counts;
		public Map<String, CustomAttribute> attributes;
		public CustomAttribute note;
	}
}
