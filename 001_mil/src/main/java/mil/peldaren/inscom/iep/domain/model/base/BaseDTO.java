/*
 * Base type for the model classes, which are serializable, Cloneable and comparable to T.
 */
package mil.peldaren.inscom.iep.domain.model.base;

import java.io.Serializable;

@SuppressWarnings("squid:S2067")
public interface BaseDTO<T> extends Serializable, Cloneable, Comparable<T> {}
