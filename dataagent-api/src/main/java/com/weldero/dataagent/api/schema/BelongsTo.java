package com.weldero.dataagent.api.schema;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for {@link Event}'s DataMembers. Specifies that event connected to particular {@link ObjectType}.
 * <p/>
 * For example:
 * <pre>
 * {@code
 * class EventWithRelation implements Event {
 * //...
 *
 * @BelongsTo(value = "Application_Id", identityName = "application")
 * private String productId;
 *
 * //...
 * }
 * }
 * </pre>
 *
 * @see DefaultObjectTypes
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface BelongsTo {
    /**
     * @return - type of ObjectType. For example "Application_Id"
     */
    String value();

    /**
     * Specifies the name of associated {@link Identifies} annotation at {@link Event} level
     *
     * @return identity for the {@link ObjectType} id
     */
    String identityName() default "";


}
