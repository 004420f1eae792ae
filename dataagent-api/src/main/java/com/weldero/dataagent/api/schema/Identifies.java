package com.weldero.dataagent.api.schema;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for {@link Event}'s DataMembers. Specifies that this particular {@link java.lang.reflect.Field}
 * identifies some {@link ObjectType}.
 * <p/>
 * For example:
 * <pre>
 * {@code
 * class EventWithRelation implements Event {
 * //...
 *
 * @Identifies(value = "ProductId")
 *    private String id;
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
public @interface Identifies {
    /**
     * Specifies identity name - some unique identifier name. For example "cartId"
     *
     * @return identity name of object
     */
    String value();

    /**
     * Specifies the type of identity
     *
     * @return identity type
     */
    IdentityType type() default IdentityType.MODIFY;

    // Omitting type gives MODIFY. The name in value is what Relation.identityNames and
    // BelongsTo.identityName refer to.
    enum IdentityType {
        CREATE, MODIFY, DELETE
    }
}
