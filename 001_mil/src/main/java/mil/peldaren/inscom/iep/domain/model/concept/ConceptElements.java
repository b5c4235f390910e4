package mil.peldaren.inscom.iep.domain.model.concept;

import mil.peldaren.inscom.iep.domain.model.annotation.ColumnFamily;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

/**
 * The "ELEMENTS" column family of a concept. It has no columns yet, so every instance is equal
 * to every other.
 */
@ColumnFamily("ELEMENTS")
public class ConceptElements implements BaseDTO<ConceptElements> {
	private static final long serialVersionUID = 1L;

	/**
	 * Needed by the reader, which creates the family object before filling it.
	 */
	private ConceptElements() {}

	@Override
	public int compareTo(ConceptElements o) {
		return (o == null) ? 1 : 0;
	}

	@Override
	public int hashCode() {
		return 1;
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && getClass() == obj.getClass();
	}
}
