/*
 * Guice binding annotation, kept at runtime, that qualifies a constructor, field or parameter so
 * injection matches on this marker plus the requested type.
 */
package mil.peldaren.inscom.ucd.spi.accumulo.annotation;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Target({ ElementType.CONSTRUCTOR, ElementType.FIELD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface UCDConnectionPool {
}
