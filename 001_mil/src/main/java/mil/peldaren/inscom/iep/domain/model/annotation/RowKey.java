/*
 * Marks a field as the row key, readable at run time, and names its BigTableSerializer subclass,
 * StringByteArraySerializer unless another is given.
 */
package mil.peldaren.inscom.iep.domain.model.annotation;

import bigtable.client.serialization.BigTableSerializer;
import bigtable.client.serialization.StringByteArraySerializer;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RowKey {
	Class<? extends BigTableSerializer> value() default StringByteArraySerializer.class;
}
