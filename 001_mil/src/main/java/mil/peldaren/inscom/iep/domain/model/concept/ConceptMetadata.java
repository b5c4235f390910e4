/*
 * Holds who recorded a concept, when, and under which security marking, with each field tied to a
 * named column in the METADATA family. An instance can be built through the constructor, the
 * Builder or the setters. Equality is defined by compareTo returning 0, and hashCode covers the
 * same three fields, so the two stay in step only as long as compareTo and hashCode list the same
 * fields.
 */
package mil.peldaren.inscom.iep.domain.model.concept;

import bigtable.client.serialization.LongByteArraySerializer;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.SecurityMarked;
import mil.peldaren.inscom.iep.domain.model.annotation.Column;
import mil.peldaren.inscom.iep.domain.model.annotation.ColumnFamily;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

@ColumnFamily("METADATA")
public class ConceptMetadata implements BaseDTO<ConceptMetadata>, SecurityMarked {
	private static final long serialVersionUID = 8481902346910009985L;
	@Column(name="author")
	private String author = null;
	@Column(name="date", serializer=LongByteArraySerializer.class)
	private long date;
	@Column(name="security_marking")
	private String securityMarking = null;
	
	private ConceptMetadata() {}
	
	public ConceptMetadata(String author, long date, String securityMarking) {
		this();
		this.author = author;
		this.date = date;
		this.securityMarking = securityMarking;
	}
	
	public String getAuthor() {
		return author;
	}
	
	/**
	 * Boxes the primitive, so the result is never null.
	 */
	public Long getDate() {
		return date;
	}
	
	@Override
	public String getSecurityMarking() {
		return securityMarking;
	}
	
	public static final Builder newBuilder() {
		return new Builder();
	}

	@Override
	public int compareTo(ConceptMetadata o) {
		if (o == null) {
			return 1;
		}
		// Compares author, then security marking (a null sorting first), then date. equals relies on this returning 0, so
		// a field added here changes equality and must also go into hashCode.
		return ComparisonChain.start().compare(this.author, o.author, Ordering.natural().nullsFirst()).compare(this.securityMarking, o.securityMarking, Ordering.natural().nullsFirst()).compare(this.date, o.date).result();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((author == null) ? 0 : author.hashCode());
		// Folds the 64-bit date into 32 bits by XOR-ing its high and low halves: for date = 2^32 +
		// 5 the halves are 1 and 5, giving 4.
		result = prime * result + (int) (date ^ (date >>> 32));
		result = prime * result + ((securityMarking == null) ? 0 : securityMarking.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ConceptMetadata other = (ConceptMetadata) obj;
		return this.compareTo(other) == 0;
	}

	@Override
	public String toString() {
		return "ConceptMetadata [author=" + author + ", date=" + date + ", securityMarking=" + securityMarking + "]";
	}
	
	/**
	 * Fields start at null, null and 0. build reads them as they are, so any field left unset
	 * reaches the new object with that default.
	 */
	public static final class Builder {
		private String author;
		private String securityMarking;
		private long date;
		
		public Builder author(String author) {
			this.author = author;
			return this;
		}
		
		public Builder securityMarking(String securityMarking) {
			this.securityMarking = securityMarking;
			return this;
		}
		
		public Builder date(long date) {
			this.date = date;
			return this;
		}
		
		public ConceptMetadata build() {
			return new ConceptMetadata(this.author, this.date, this.securityMarking);
		}
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setDate(long date) {
		this.date = date;
	}
	
	/**
	 * Unboxes its argument, so passing null throws a NullPointerException.
	 */
	public void setDate(Long date) {
		this.date = date;
	}

	public void setSecurityMarking(String securityMarking) {
		this.securityMarking = securityMarking;
	}
}
