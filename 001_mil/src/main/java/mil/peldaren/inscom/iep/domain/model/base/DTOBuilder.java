/*
 * Builder contract whose build() returns a finished instance of a BaseDTO type.
 */
package mil.peldaren.inscom.iep.domain.model.base;

public interface DTOBuilder<T extends BaseDTO<T>> {
	public T build();
}
