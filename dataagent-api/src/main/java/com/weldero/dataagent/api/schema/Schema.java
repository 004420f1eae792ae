package com.weldero.dataagent.api.schema;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation marks class attribute as holder of event
 *
 * <pre>
 * {@code
 * class RelationalEvent implements Event {
 *
 * @Schema(AddProductToCart.class)
 * private Event innerEvent;
 *
 * //...
 * }
 * }
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Schema {

    // The bound rejects any class that is not an Event implementation at compile time.
    Class<? extends Event> value();
}
