/*
 * Runs the data agent once against a collector whose host and port come from the arguments,
 * defaulting to localhost and 8080. main builds a configuration from the shop's two enums and a
 * diagnostics listener that prints each outcome and state change, creates the agent through the
 * factory and collects two events. OrderPlaced carries its own timestamp and event type in fields,
 * while CustomerChanged has neither and goes to the collect overload that takes both as arguments.
 * A third event with a null timestamp is collected inside a try that prints the message of an
 * IllegalArgumentException, and the agent is then closed.
 */
package com.weldero.dataagent.example;

import com.weldero.dataagent.api.DataAgent;
import com.weldero.dataagent.api.DataAgentConfiguration;
import com.weldero.dataagent.api.DataAgentFactory;
import com.weldero.dataagent.api.diagnostic.DataAgentDiagnostics;
import com.weldero.dataagent.api.diagnostic.DataAgentState;
import com.weldero.dataagent.api.diagnostic.FailReason;
import com.weldero.dataagent.api.schema.BelongsTo;
import com.weldero.dataagent.api.schema.CustomAttribute;
import com.weldero.dataagent.api.schema.Event;
import com.weldero.dataagent.api.schema.EventType;
import com.weldero.dataagent.api.schema.Identifies;
import com.weldero.dataagent.api.schema.ObjectType;
import com.weldero.dataagent.api.schema.Schema;
import com.weldero.dataagent.api.schema.Transient;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects a few events of a small shop with the data agent: java Example [collectorHost [collectorPort]].
 */
public class Example {

    public enum ShopObjects implements ObjectType {
        ORDER, CUSTOMER
    }

    public enum ShopEvents implements EventType {
        @Schema(OrderPlaced.class)
        ORDER_PLACED,
        @Schema(CustomerChanged.class)
        CUSTOMER_CHANGED
    }

    public static class OrderPlaced implements Event {
        @Transient
        @Identifies("DATETIME")
        private Date datetime;
        /**
         * Initialised here, so every OrderPlaced names its own event type without a constructor
         * argument.
         */
        @Transient
        @Identifies("EVENTTYPE")
        private ShopEvents eventType = ShopEvents.ORDER_PLACED;
        @Identifies("ORDER")
        private String orderId;
        /**
         * Belongs to the ORDER that orderId identifies.
         */
        @BelongsTo("ORDER")
        private double amount;

        public OrderPlaced(Date datetime, String orderId, double amount) {
            this.datetime = datetime;
            this.orderId = orderId;
            this.amount = amount;
        }
    }

    public static class CustomerChanged implements Event {
        @Identifies("CUSTOMER")
        private String customerId;
        /**
         * Starts empty; main puts one boolean and one string attribute into it before collecting.
         */
        private Map<String, CustomAttribute> attributes = new HashMap<>();

        public CustomerChanged(String customerId) {
            this.customerId = customerId;
        }
    }

    public static void main(String[] args) {
        DataAgentDiagnostics diagnostics = new DataAgentDiagnostics() {
            @Override
            public void success(Event event) {
                System.out.println("diagnostics: sent " + event.getClass().getSimpleName());
            }

            @Override
            public void fail(Event event, FailReason reason) {
                System.out.println("diagnostics: failed to send " + event.getClass().getSimpleName() + ": " + reason);
            }

            @Override
            public void stateChange(DataAgentState oldState, DataAgentState newState) {
                // Runs the default implementation first, then prints the transition.
                super.stateChange(oldState, newState);
                System.out.println("diagnostics: state " + oldState + " -> " + newState);
            }
        };
        // With one argument only the host is taken and the port stays 8080; a non-numeric second
        // argument makes parseInt throw NumberFormatException before anything is built.
        DataAgentConfiguration configuration = DataAgentConfiguration.builder()
                .tenantId("acme")
                .applicationType("shop")
                .hostname("shop-host")
                .logicalName("example")
                .schema(ShopEvents.class, ShopObjects.class)
                .dataCollectorHost(args.length > 0 ? args[0] : "localhost")
                .dataCollectorPort(args.length > 1 ? Integer.parseInt(args[1]) : 8080)
                .async(false)
                .diagnostics(diagnostics)
                .build();

        DataAgent agent = DataAgentFactory.create(configuration);
        // OrderPlaced supplies its datetime and eventType fields itself, so the single-argument
        // collect is used.
        agent.collect(new OrderPlaced(new Date(), "order-1", 19.99));
        CustomerChanged customer = new CustomerChanged("customer-7");
        customer.attributes.put("newsletter", CustomAttribute.create(true));
        customer.attributes.put("city", CustomAttribute.create("Berlin"));
        // CustomerChanged has no DATETIME or EVENTTYPE field, so the time and the event type are
        // passed in alongside it.
        agent.collect(new Date(), ShopEvents.CUSTOMER_CHANGED, customer);
        try {
            // Same class as the first event but with a null datetime; only
            // IllegalArgumentException is caught, so any other exception ends main before close.
            agent.collect(new OrderPlaced(null, "order-2", 5.0));
        } catch (IllegalArgumentException e) {
            System.out.println("refused: " + e.getMessage());
        }
        // Reached only when nothing above threw past the catch.
        agent.close();
    }
}
