/*
 * Holds a record identified by a uuid, together with its metadata and a security marking string.
 * It is built through newBuilder() and the fluent Builder. The metadata and uuid fields carry
 * column-family and row-key annotations that mark them for handling by code outside this class.
 * Ordering, equality and hashing all use the same three fields, but ordering starts with the
 * marking rather than the uuid.
 */
package mil.peldaren.inscom.iep.domain.model;

import bigtable.client.serialization.StringStringSerializer;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.annotation.ColumnFamily;
import mil.peldaren.inscom.iep.domain.model.annotation.RowKey;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

public class Source implements BaseDTO<Source> {

	@ColumnFamily("Metadata")
	private SourceMetadata metadata;

	@RowKey(value = StringStringSerializer.class)
	private String uuid;

	private String securityMarkings;

	private static final long serialVersionUID = 2L;

	private Source( Builder builder ) {
		this.uuid = builder.uuid;
		this.metadata = builder.metadata;
		// The builder's securityMarking value is stored in the field named securityMarkings.
		// Source does not implement SecurityMarked, so its getter is getSecurityMarkings.
		this.securityMarkings = builder.securityMarking;

	}

	/**
	 * Returns a builder with every field null; build() requires none of them to be set.
	 */
	public final static Builder newBuilder() {
		return new Builder();
	}

	/**
	 *
	 * Builds DTOs.
	 *
	 */
	public static class Builder {

		private String uuid;
		private SourceMetadata metadata;
		private String securityMarking;

		public Source build() {
			return new Source( this );
		}

		public Builder uuid( String uuid ) {
			this.uuid = uuid;
			return this;
		}

		public Builder metadata( SourceMetadata metadata ) {
			this.metadata = metadata;
			return this;
		}

		public Builder securityMarking( String securityMarking ) {
			this.securityMarking = securityMarking;
			return this;
		}

	}

	/**
	 * Sorts by marking first, then uuid, then metadata, with nulls before non-nulls. Two sources
	 * with the same marking are ordered by uuid, so only ties on both reach the metadata
	 * comparison.
	 */
	@Override
	public int compareTo( Source rhs ) {
		return ComparisonChain.start()
				.compare( this.securityMarkings, rhs.securityMarkings, Ordering.natural().nullsFirst() )
				.compare( this.uuid, rhs.uuid, Ordering.natural().nullsFirst() )
				.compare( this.metadata, rhs.metadata, Ordering.natural().nullsFirst() )
				.result();
	}

	/**
	 * With all three fields null this yields 31^3 = 29791.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ( ( this.metadata == null ) ? 0 : this.metadata.hashCode() );
		result = prime * result + ( ( this.securityMarkings == null ) ? 0 : this.securityMarkings.hashCode() );
		result = prime * result + ( ( this.uuid == null ) ? 0 : this.uuid.hashCode() );
		return result;
	}

	/**
	 * Checks the exact class and then each field with null-safe equality, so it agrees with
	 * hashCode on which fields matter.
	 */
	@Override
	public boolean equals( final Object obj ) {
		if ( this == obj ) {
			return true;
		}
		if ( obj == null ) {
			return false;
		}
		if ( this.getClass() != obj.getClass() ) {
			return false;
		}
		final Source other = (Source) obj;
		if ( this.metadata == null ) {
			if ( other.metadata != null ) {
				return false;
			}
		} else if ( !this.metadata.equals( other.metadata ) ) {
			return false;
		}
		if ( this.securityMarkings == null ) {
			if ( other.securityMarkings != null ) {
				return false;
			}

		} else if ( !this.securityMarkings.equals( other.securityMarkings ) ) {
			return false;
		}
		if ( this.uuid == null ) {
			if ( other.uuid != null ) {
				return false;
			}
		} else if ( !this.uuid.equals( other.uuid ) ) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "Source [metadata=" + this.metadata + ", uuid=" + this.uuid + ", securityMarkings="
				+ this.securityMarkings + "]";
	}

	public SourceMetadata getMetadata() {
		return this.metadata;
	}

	public void setMetadata( SourceMetadata metadata ) {
		this.metadata = metadata;
	}

	public String getUuid() {
		return this.uuid;
	}

	public void setUuid( String uuid ) {
		this.uuid = uuid;
	}

	public String getSecurityMarkings() {
		return this.securityMarkings;
	}

	public void setSecurityMarkings( String securityMarkings ) {
		this.securityMarkings = securityMarkings;
	}

}
