/*
 * Describes how a concept is indexed and searched, using five string settings (end, gap, index
 * field prefix, start and subject field) and four flags (facetable, index and search, phonetic and
 * root), each bound to a column in the METADATA_SEARCH family. Instances are made through the
 * Builder and can then be adjusted through setters. equals, hashCode and compareTo each cover all
 * nine fields, so two instances that agree on every field are equal, hash alike and compare as 0.
 */
package mil.peldaren.inscom.iep.domain.model.concept;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.aa.model.serialization.BooleanByteArraySerializer;
import mil.peldaren.inscom.iep.domain.model.annotation.Column;
import mil.peldaren.inscom.iep.domain.model.annotation.ColumnFamily;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

@ColumnFamily("METADATA_SEARCH")
public class ConceptMetadataSearch implements BaseDTO<ConceptMetadataSearch> {
	/**
	 * Set by hand to 2 rather than generated; changing it makes instances serialized under the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = 2l;
	@Column(name="end")
	private String end;
	@Column(name="facetable", serializer=BooleanByteArraySerializer.class)
	private boolean facetable;
	@Column(name="gap")
	private String gap;
	@Column(name="index_and_search", serializer=BooleanByteArraySerializer.class)
	private boolean indexAndSearch;
	@Column(name="index_field_prefix")
	private String indexFieldPrefix;
	@Column(name="phonetic", serializer=BooleanByteArraySerializer.class)
	private boolean phonetic;
	@Column(name="root", serializer=BooleanByteArraySerializer.class)
	private boolean root;
	@Column(name="start")
	private String start;
	@Column(name="subject_field")
	private String subjectField;
	
	/**
	 * Leaves every string null and every flag false.
	 */
	private ConceptMetadataSearch() {}
	
	/**
	 * Takes the fields in declaration order. Both the Builder's build and the public
	 * Builder-taking constructor lead here, so a new field must be added to this parameter list
	 * and to both callers.
	 */
	private ConceptMetadataSearch(String end, boolean facetable, String gap, boolean indexAndSearch, String indexFieldPrefix,
					boolean phonetic, boolean root, String start, String subjectField) {
		this.end = end;
		this.facetable = facetable;
		this.gap = gap;
		this.indexAndSearch = indexAndSearch;
		this.indexFieldPrefix = indexFieldPrefix;
		this.phonetic = phonetic;
		this.root = root;
		this.start = start;
		this.subjectField = subjectField;
	}
	
	/**
	 * Copies the builder's current values, so later changes to the builder do not affect this
	 * instance.
	 */
	public ConceptMetadataSearch(Builder builder) {
		this(builder.end, builder.facetable, builder.gap, builder.indexAndSearch, builder.indexFieldPrefix,
				builder.phonetic, builder.root, builder.start, builder.subjectField);
	}
	
	public static final Builder newBuilder() {
		return new Builder();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each field is folded in as result = 31 * result + fieldHash, in declaration order, so
		// reordering these lines changes every hash; a null string adds 0.
		result = prime * result + ((end == null) ? 0 : end.hashCode());
		// A boolean contributes 1231 for true and 1237 for false, the same values Boolean.hashCode
		// returns.
		result = prime * result + (facetable ? 1231 : 1237);
		result = prime * result + ((gap == null) ? 0 : gap.hashCode());
		result = prime * result + (indexAndSearch ? 1231 : 1237);
		result = prime * result + ((indexFieldPrefix == null) ? 0 : indexFieldPrefix.hashCode());
		result = prime * result + (phonetic ? 1231 : 1237);
		result = prime * result + (root ? 1231 : 1237);
		result = prime * result + ((start == null) ? 0 : start.hashCode());
		result = prime * result + ((subjectField == null) ? 0 : subjectField.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires an exact class match, so a subclass instance never equals a base instance.
		if (getClass() != obj.getClass()) {
			return false;
		}
		// Checks the fields in declaration order and stops at the first mismatch; a null string
		// equals only another null.
		ConceptMetadataSearch other = (ConceptMetadataSearch) obj;
		if (end == null) {
			if (other.end != null) {
				return false;
			}
		} else if (!end.equals(other.end)) {
			return false;
		}
		if (facetable != other.facetable) {
			return false;
		}
		if (gap == null) {
			if (other.gap != null) {
				return false;
			}
		} else if (!gap.equals(other.gap)) {
			return false;
		}
		if (indexAndSearch != other.indexAndSearch) {
			return false;
		}
		if (indexFieldPrefix == null) {
			if (other.indexFieldPrefix != null) {
				return false;
			}
		} else if (!indexFieldPrefix.equals(other.indexFieldPrefix)) {
			return false;
		}
		if (phonetic != other.phonetic) {
			return false;
		}
		if (root != other.root) {
			return false;
		}
		if (start == null) {
			if (other.start != null) {
				return false;
			}
		} else if (!start.equals(other.start)) {
			return false;
		}
		if (subjectField == null) {
			if (other.subjectField != null) {
				return false;
			}
		} else if (!subjectField.equals(other.subjectField)) {
			return false;
		}
		return true;
	}

	@Override
	public int compareTo(ConceptMetadataSearch o) {
		if (o == null) {
			return 1;
		}
		// Compares fields in declaration order, the same order equals checks them. Keep the same
		// nine fields in both so that a 0 result matches equality. A null string sorts first, and
		// compareTrueFirst sorts an
		// enabled flag before a disabled one: with equal end values, a facetable entry comes
		// first.
		return ComparisonChain.start()
				.compare(this.end, o.end, Ordering.natural().nullsFirst())
				.compareTrueFirst(this.facetable, o.facetable)
				.compare(this.gap, o.gap, Ordering.natural().nullsFirst())
				.compareTrueFirst(this.indexAndSearch, o.indexAndSearch)
				.compare(this.indexFieldPrefix, o.indexFieldPrefix, Ordering.natural().nullsFirst())
				.compareTrueFirst(this.phonetic, o.phonetic)
				.compareTrueFirst(this.root, o.root)
				.compare(this.start, o.start, Ordering.natural().nullsFirst())
				.compare(this.subjectField, o.subjectField, Ordering.natural().nullsFirst())
				.result();
	}

	/**
	 * Each setter returns the same builder for chaining, and any string left unset stays null and
	 * any flag stays false when build runs. One builder can produce several instances, each a
	 * snapshot of its values at that call.
	 */
	public static final class Builder {
		private String end;
		private boolean facetable;
		private String gap;
		private boolean indexAndSearch;
		private String indexFieldPrefix;
		private boolean phonetic;
		private boolean root;
		private String start;
		private String subjectField;
		
		public Builder end(String end) {
			this.end = end;
			return this;
		}
		
		public Builder facetable(boolean facetable) {
			this.facetable = facetable;
			return this;
		}
		
		public Builder gap(String gap) {
			this.gap = gap;
			return this;
		}
		
		public Builder indexAndSearch(boolean indexAndSearch) {
			this.indexAndSearch = indexAndSearch;
			return this;
		}
		
		public Builder indexFieldPrefix(String indexFieldPrefix) {
			this.indexFieldPrefix = indexFieldPrefix;
			return this;
		}
		
		public Builder phonetic(boolean phonetic) {
			this.phonetic = phonetic;
			return this;
		}
		
		public Builder root(boolean root) {
			this.root = root;
			return this;
		}
		
		public Builder start(String start) {
			this.start = start;
			return this;
		}
		
		public Builder subjectField(String subjectField) {
			this.subjectField = subjectField;
			return this;
		}
		
		/**
		 * Calls the private nine-argument constructor directly instead of going through the
		 * Builder-taking one.
		 */
		public ConceptMetadataSearch build() {
			return new ConceptMetadataSearch(this.end, this.facetable, this.gap, this.indexAndSearch, this.indexFieldPrefix,
					this.phonetic, this.root, this.start, this.subjectField);
		}
	}

	public String getEnd() {
		return end;
	}

	/**
	 * These setters change a live instance. Changing a field of an instance held in a HashSet or
	 * used as a HashMap key changes its hash, so that collection can no longer find it.
	 */
	public void setEnd(String end) {
		this.end = end;
	}

	public boolean isFacetable() {
		return facetable;
	}

	public void setFacetable(boolean facetable) {
		this.facetable = facetable;
	}

	public String getGap() {
		return gap;
	}

	public void setGap(String gap) {
		this.gap = gap;
	}

	public boolean isIndexAndSearch() {
		return indexAndSearch;
	}

	public void setIndexAndSearch(boolean indexAndSearch) {
		this.indexAndSearch = indexAndSearch;
	}

	public String getIndexFieldPrefix() {
		return indexFieldPrefix;
	}

	public void setIndexFieldPrefix(String indexFieldPrefix) {
		this.indexFieldPrefix = indexFieldPrefix;
	}

	public boolean isPhonetic() {
		return phonetic;
	}

	public void setPhonetic(boolean phonetic) {
		this.phonetic = phonetic;
	}

	public boolean isRoot() {
		return root;
	}

	public void setRoot(boolean root) {
		this.root = root;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getSubjectField() {
		return subjectField;
	}

	public void setSubjectField(String subjectField) {
		this.subjectField = subjectField;
	}
}
