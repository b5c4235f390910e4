/*
 * Runtime annotation for a class or a field that carries one string, the column family name, as
 * its value.
 */
package mil.peldaren.inscom.iep.domain.model.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface ColumnFamily {
	String value();
}
