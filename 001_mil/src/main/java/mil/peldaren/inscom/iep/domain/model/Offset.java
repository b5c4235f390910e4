package mil.peldaren.inscom.iep.domain.model;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

/**
 * Position of an unstructured annotation. It holds no values yet; its fields would be the stored
 * binary layout, so every instance is equal to every other.
 */
public class Offset implements BaseDTO<Offset> {
	private static final long serialVersionUID = 1L;

	public Offset() {}

	@Override
	public int compareTo(Offset o) {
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

	@Override
	public String toString() {
		return "Offset []";
	}
}
