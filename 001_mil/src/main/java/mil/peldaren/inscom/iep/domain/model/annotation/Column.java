/*
 * Marks a field, readable by reflection at run time, with a column name and a BigTableSerializer
 * subclass, which falls back to StringByteArraySerializer when not given.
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
public @interface Column {
	String name();
	Class<? extends BigTableSerializer> serializer() default StringByteArraySerializer.class;
}
