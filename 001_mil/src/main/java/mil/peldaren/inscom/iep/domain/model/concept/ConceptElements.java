/*
 * Holds a concept's label as a one-column DTO, built through newBuilder() or changed through
 * setLabel.
 */
package mil.peldaren.inscom.iep.domain.model.concept;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.annotation.Column;
import mil.peldaren.inscom.iep.domain.model.annotation.ColumnFamily;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The "ELEMENTS" column family of a concept, after its sibling PredicateElements. Equality,
 * ordering and hash use the label only.
 */
@ColumnFamily("ELEMENTS")
public class ConceptElements implements BaseDTO<ConceptElements> {
	private static final long serialVersionUID = 1L;

	@Column(name = "label")
	private String label;

	/**
	 * Needed by the reader, which creates the family object before filling it.
	 */
	private ConceptElements() {}

	/**
	 * Takes the label from the Builder, which may be null.
	 */
	private ConceptElements(Builder builder) {
		this();
		label = builder.label;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Changes the only field hashCode reads, so it must not be called while the instance is in a
	 * hash-based set or map.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	public static final Builder newBuilder() {
		return new Builder();
	}

	@Override
	public int compareTo(ConceptElements o) {
		if (o == null) {
			return 1;
		}
		// A null label sorts before any other; other labels compare in String natural order, so
		// "Alpha" comes before "alpha" because upper-case letters come first.
		return ComparisonChain.start().compare(label, o.label, Ordering.natural().nullsFirst()).result();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(label).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Equal exactly when compareTo returns 0, so two null labels are equal, and hashCode
		// agrees because it reads the same label.
		return obj != null && getClass() == obj.getClass() && compareTo((ConceptElements) obj) == 0;
	}

	@Override
	public String toString() {
		return "ConceptElements [label=" + label + "]";
	}

	public static final class Builder {
		private String label;

		public Builder label(String label) {
			this.label = label;
			return this;
		}

		public ConceptElements build() {
			return new ConceptElements(this);
		}
	}
}
