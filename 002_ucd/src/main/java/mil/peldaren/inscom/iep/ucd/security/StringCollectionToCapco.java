/*
 * Guice binding annotation, allowed on fields, parameters and methods and retained at runtime, so
 * the injector can read it when choosing a binding.
 */
package mil.peldaren.inscom.iep.ucd.security;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Target({ ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface StringCollectionToCapco {}
