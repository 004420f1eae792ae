package com.weldero.dataagent.api.schema;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation container for {@link Relation} annotations.
 * See {@link Relation}.
 * <p/>
 * For example:
 * <pre>
 * {@code
 * @Relations({
 *  @Relation(name = "RatingChanged", identityNames={"productId","customerId"}, dataMembers={"rating"} ),
 *  @Relation(name="ProductRatedByCustomer", identityNames={"productId","customerId"}, dataMembers={"rating"},type= RelationType.ADD)
 * })
 *  class EventWithTwoRelations implements Event {
 *  //...
 * }
 * }
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Relations {
    // Relation has no @Repeatable, so a class with several relations lists them here. Reflection
    // returns the array in declaration order.
    Relation[] value();
}
