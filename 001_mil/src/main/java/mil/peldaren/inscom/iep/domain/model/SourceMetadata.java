/*
 * Holds a source's author and date as a column-family DTO, made through the public two-argument
 * constructor or through the Builder, which calls it. The class has no setters, so the values stay
 * as constructed. Ordering, equality and hashing all read author, then date.
 */
package mil.peldaren.inscom.iep.domain.model;

import bigtable.client.serialization.LongByteArraySerializer;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.annotation.Column;
import mil.peldaren.inscom.iep.domain.model.annotation.ColumnFamily;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

/**
 * The "Metadata" column family of a source, after its sibling ConceptMetadata. The marking is
 * not here: the source carries it (Source.getSecurityMarkings).
 */
@ColumnFamily("Metadata")
public class SourceMetadata implements BaseDTO<SourceMetadata> {
	private static final long serialVersionUID = 1L;
	@Column(name="author")
	private String author = null;
	/**
	 * A primitive long, so a date that is never set is 0, not null, and getDate never returns
	 * null.
	 */
	@Column(name="date", serializer=LongByteArraySerializer.class)
	private long date;

	private SourceMetadata() {}

	public SourceMetadata(String author, long date) {
		this();
		this.author = author;
		this.date = date;
	}

	public String getAuthor() {
		return author;
	}

	public Long getDate() {
		return date;
	}

	public static final Builder newBuilder() {
		return new Builder();
	}

	@Override
	public int compareTo(SourceMetadata o) {
		if (o == null) {
			return 1;
		}
		// Author comes first, with null before any name; only equal authors fall through to the
		// numeric date comparison.
		return ComparisonChain.start().compare(this.author, o.author, Ordering.natural().nullsFirst()).compare(this.date, o.date).result();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((author == null) ? 0 : author.hashCode());
		// Folds the 64-bit date into 32 bits: for a date of 2^32 + 5, date ^ (date >>> 32) is 2^32
		// + 4, whose int cast is 4.
		result = prime * result + (int) (date ^ (date >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && getClass() == obj.getClass() && compareTo((SourceMetadata) obj) == 0;
	}

	@Override
	public String toString() {
		return "SourceMetadata [author=" + author + ", date=" + date + "]";
	}

	public static final class Builder {
		private String author;
		private long date;

		public Builder author(String author) {
			this.author = author;
			return this;
		}

		public Builder date(long date) {
			this.date = date;
			return this;
		}

		public SourceMetadata build() {
			return new SourceMetadata(this.author, this.date);
		}
	}
}
