package mil.peldaren.inscom.iep.domain.model;

import mil.peldaren.inscom.iep.domain.model.annotation.ColumnFamily;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

/**
 * The "Metadata" column family of a source. It has no columns yet, so every instance is equal to
 * every other.
 */
@ColumnFamily("Metadata")
public class SourceMetadata implements BaseDTO<SourceMetadata> {
	private static final long serialVersionUID = 1L;

	private SourceMetadata() {}

	@Override
	public int compareTo(SourceMetadata o) {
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
		return "SourceMetadata []";
	}
}
