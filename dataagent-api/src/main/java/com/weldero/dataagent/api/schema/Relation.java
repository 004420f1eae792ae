package com.weldero.dataagent.api.schema;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for event discovery and definition.
 * Defines event that has some relation and content inside event.
 * <p/>
 * For example:
 * <pre>
 * {@code
 * @Relation(name = "AddProductToCart", identityNames={"productId","cartId"}, dataMembers={"qty"} , type = RelationType.ADD)
 *  class EventWithRelation implements Event {
 *  //...
 * }
 * }
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Relation {
    /**
     * Specifies unique Relation name among other relations inside good {@link Event}
     *
     * @return relation name
     */
    String name();

    /**
     * Relation type
     *
     * @return relation type (@see {@link RelationType})
     */
    RelationType type() default RelationType.ADD;

    /**
     * Identities that participate in this relation.
     * For example: "customerId", "cartId" and others contains inside {@link Event}
     *
     * @return string array of identities name that was previously defined in {@link Identifies} inside event
     */
    String[] identityNames();

    /**
     * A list of data members names that participate in this relation.
     * For example: "rating" and others contains inside {@link Event}
     *
     * @return array of dataMembers names contains inside event by identity
     */
    String[] dataMembers() default {};

    /**
     * Specifies type of the relationship
     */
    enum RelationType {
        ADD, REMOVE, DELETE
    }


}
