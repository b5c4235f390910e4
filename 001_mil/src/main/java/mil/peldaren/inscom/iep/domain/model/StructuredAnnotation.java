/*
 * Holds one structured annotation: collection and object ids, a timestamp, a
 * latitude/longitude/elevation position, a security marking and a parent flag, all as nullable
 * wrapper types. Callers get a builder from newBuilder(), set any subset of fields and call
 * build(), which copies them into a new object. Setters allow changes afterwards. Equality is
 * defined through compareTo, and hashCode covers the same eight fields, so equal objects hash
 * alike.
 */
package mil.peldaren.inscom.iep.domain.model;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

/**
 * @see StructuredAnnotationSourceArtifact
 *
 */
public class StructuredAnnotation implements BaseDTO<StructuredAnnotation>, SecurityMarked {

	private static final long serialVersionUID = 2L;

	private String collectionId;

	private String objectId;

	private Long timestamp;

	private Double latitude;

	private Double longitude;

	private Double elevation;

	private String securityMarking;

	private Boolean isParent;

	/**
	 * Creates an instance with every field null; because it is private, only code in this class
	 * can call it.
	 */
	private StructuredAnnotation() {

	}

	/**
	 * Public, but outside this class the builder it takes can only come from newBuilder(), because
	 * Builder's constructor is private.
	 */
	public StructuredAnnotation( Builder builder ) {
		super();
		this.collectionId = builder.collectionId;
		this.objectId = builder.objectId;
		this.timestamp = builder.timestamp;
		this.latitude = builder.latitude;
		this.longitude = builder.longitude;
		this.elevation = builder.elevation;
		this.securityMarking = builder.securityMarking;
		this.isParent = builder.isParent;
	}

	/**
	 * Starts a builder with every field null; build() performs no validation, so any field may
	 * reach the object as null.
	 */
	public static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * A builder class for {@link StructuredAnnotation}
	 *
	 */
	public static class Builder {

		private String collectionId;

		private String objectId;

		private Long timestamp;

		private Double latitude;

		private Double longitude;

		private Double elevation;

		private String securityMarking;

		private Boolean isParent;

		private Builder() {

		}

		/**
		 * Each call creates a new annotation from the builder's current values.
		 */
		public StructuredAnnotation build() {
			return new StructuredAnnotation( this );
		}

		public Builder collectionId( String collectionId ) {
			this.collectionId = collectionId;
			return this;
		}

		public Builder objectId( String objectId ) {
			this.objectId = objectId;
			return this;
		}

		public Builder timestamp( Long timestamp ) {
			this.timestamp = timestamp;
			return this;
		}

		public Builder latitude( Double latitude ) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude( Double longitude ) {
			this.longitude = longitude;
			return this;
		}

		public Builder elevation( Double elevation ) {
			this.elevation = elevation;
			return this;
		}

		public Builder securityMarking( String securityMarking ) {
			this.securityMarking = securityMarking;
			return this;
		}

		public Builder isParent( Boolean isParent ) {
			this.isParent = isParent;
			return this;
		}

	}

	/**
	 * Any StructuredAnnotation, including a subclass instance, counts as equal when compareTo
	 * returns 0; null and other types give false.
	 */
	@Override
	public boolean equals( Object obj ) {
		if ( obj == null ) {
			return false;
		} else if ( obj instanceof StructuredAnnotation ) {
			return ( this.compareTo( (StructuredAnnotation) obj ) == 0 );
		}
		return false;
	}

	/**
	 * Compares the fields in declaration order, nulls first, and stops at the first difference.
	 * Wrapper types use their natural order: Double.compareTo ranks -0.0 below 0.0, so the two
	 * count as unequal, and isParent orders null, then false, then true. For example, two
	 * annotations that differ only in timestamp, 5 versus 9, are decided by that field, and the
	 * one with 5 sorts first.
	 */
	@Override
	public int compareTo( StructuredAnnotation other ) {

		return ComparisonChain.start()
				.compare( this.collectionId, other.collectionId, Ordering.natural().nullsFirst() )
				.compare( this.objectId, other.objectId, Ordering.natural().nullsFirst() )
				.compare( this.timestamp, other.timestamp, Ordering.natural().nullsFirst() )
				.compare( this.latitude, other.latitude, Ordering.natural().nullsFirst() )
				.compare( this.longitude, other.longitude, Ordering.natural().nullsFirst() )
				.compare( this.elevation, other.elevation, Ordering.natural().nullsFirst() )
				.compare( this.securityMarking, other.securityMarking, Ordering.natural().nullsFirst() )
				.compare( this.isParent, other.isParent, Ordering.natural().nullsFirst() )
				.result();
	}

	/**
	 * With all eight fields null the result is 31^8, which overflows int and wraps to -1807454463.
	 * The field order here differs from compareTo, but only the set of fields matters for
	 * consistency with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ( ( this.collectionId == null ) ? 0 : this.collectionId.hashCode() );
		result = prime * result + ( ( this.latitude == null ) ? 0 : this.latitude.hashCode() );
		result = prime * result + ( ( this.longitude == null ) ? 0 : this.longitude.hashCode() );
		result = prime * result + ( ( this.objectId == null ) ? 0 : this.objectId.hashCode() );
		result = prime * result + ( ( this.elevation == null ) ? 0 : this.elevation.hashCode() );
		result = prime * result + ( ( this.timestamp == null ) ? 0 : this.timestamp.hashCode() );
		result = prime * result + ( ( this.securityMarking == null ) ? 0 : this.securityMarking.hashCode() );
		result = prime * result + ( ( this.isParent == null ) ? 0 : this.isParent.hashCode() );
		return result;
	}

	/**
	 * Satisfies SecurityMarked, so code that handles marked objects can read this annotation's
	 * marking.
	 */
	@Override
	public String getSecurityMarking() {
		return this.securityMarking;
	}

	public String getCollectionId() {
		return this.collectionId;
	}

	public void setCollectionId( String collectionId ) {
		this.collectionId = collectionId;
	}

	public String getObjectId() {
		return this.objectId;
	}

	public void setObjectId( String objectId ) {
		this.objectId = objectId;
	}

	public Long getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp( Long timestamp ) {
		this.timestamp = timestamp;
	}

	public Double getLatitude() {
		return this.latitude;
	}

	public void setLatitude( Double latitude ) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return this.longitude;
	}

	public void setLongitude( Double longitude ) {
		this.longitude = longitude;
	}

	public Double getElevation() {
		return this.elevation;
	}

	public void setElevation( Double elevation ) {
		this.elevation = elevation;
	}

	public Boolean getIsParent() {
		return this.isParent;
	}

	public void setIsParent( Boolean isParent ) {
		this.isParent = isParent;
	}

	public void setSecurityMarking( String securityMarking ) {
		this.securityMarking = securityMarking;
	}

	@Override
	public String toString() {
		return "StructuredAnnotation [collectionId=" + this.collectionId + ", objectId=" + this.objectId
				+ ", timestamp=" + this.timestamp + ", latitude=" + this.latitude + ", longitude=" + this.longitude
				+ ", elevation=" + this.elevation + ", securityMarking=" + this.securityMarking + ", isParent="
				+ this.isParent + "]";
	}

}
