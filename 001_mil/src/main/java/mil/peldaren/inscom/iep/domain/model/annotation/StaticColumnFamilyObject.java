/*
 * Marker annotation with no elements, kept at run time, that is placed on fields to flag them as
 * static column family objects.
 */
package mil.peldaren.inscom.iep.domain.model.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface StaticColumnFamilyObject {}
