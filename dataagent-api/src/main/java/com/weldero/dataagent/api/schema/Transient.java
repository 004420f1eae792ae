package com.weldero.dataagent.api.schema;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for excluding Event data members from persisting into json.
 * It is usually used for annotate fields that contains objectType mapping or custom Id for {@link Identifies} annotation mapping
 * <p/>
 * For example:
 * <pre>
 * {@code
 * class EventWithRelation implements Event {
 * //...
 * @Transient
 * @Identifies(value = "ProductId")
 *    private String productId;
 *
 * @Transient
 * @BelongsTo(value = "ProductId", identityName = "product")
 *    private String productId;
 *
 * //...
 * }
 * }
 * </pre>
 *
 * @see BelongsTo
 * @see Identifies
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Transient {
}
