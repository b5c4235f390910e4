/*
 * Holds the three cells of an artifact's "Content" family (the raw artifact bytes, the extracted
 * text and the security string) so the column annotations can map them to storage. Instances come
 * from newBuilder() or are filled field by field through setters. The Builder and the getter pass
 * the byte array by reference. compareTo, equals and hashCode all read the same three fields, so
 * equal instances hash alike and sort together.
 */
package mil.peldaren.inscom.iep.domain.model;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;
import com.google.common.primitives.UnsignedBytes;

import mil.peldaren.inscom.iep.aa.model.serialization.NoOpByteArraySerializer;
import mil.peldaren.inscom.iep.domain.model.annotation.Column;
import mil.peldaren.inscom.iep.domain.model.annotation.ColumnFamily;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The "Content" column family of an artifact. The security marking also becomes the visibility of
 * every cell of the artifact, so it must be set before writing.
 */
@ColumnFamily("Content")
public class ArtifactContent implements BaseDTO<ArtifactContent> {
	private static final long serialVersionUID = 1L;
	@Column(name="doc_artifact_bytes", serializer=NoOpByteArraySerializer.class)
	private byte[] docArtifactBytes;
	@Column(name="doc_extracted_text")
	private String docExtractedText;
	@Column(name="security")
	private String security;
	
	/**
	 * Leaves all three fields null; only code inside the class can call it.
	 */
	private ArtifactContent() {}
	
	private ArtifactContent(Builder builder) {
		this.docArtifactBytes = builder.docArtifactBytes;
		this.docExtractedText = builder.docExtractedText;
		this.security = builder.security;
	}
	
	public static final Builder newBuilder() {
		return new Builder();
	}

	/**
	 * The bytes compare by content, as unsigned values, so equality covers them too.
	 */
	@Override
	public int compareTo(ArtifactContent o) {
		if (o == null) {
			return 1;
		}
		// Fields compare in the order security, text, bytes, with null before any value in each.
		// For the bytes, (byte)0x80 sorts after 0x7F, and {1} sorts before {1, 0} because it is a
		// prefix of it.
		return ComparisonChain.start()
				.compare(this.security, o.security, Ordering.natural().nullsFirst())
				.compare(this.docExtractedText, o.docExtractedText, Ordering.natural().nullsFirst())
				.compare(this.docArtifactBytes, o.docArtifactBytes, Ordering.from(UnsignedBytes.lexicographicalComparator()).nullsFirst())
				.result();
	}

	@Override
	public int hashCode() {
		// The byte[] overload of append hashes the array's elements, so two arrays with the same
		// content hash alike, as compareTo's content comparison needs.
		return new HashCodeBuilder().append(security).append(docExtractedText).append(docArtifactBytes).toHashCode();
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
		return this.compareTo((ArtifactContent) obj) == 0;
	}

	@Override
	public String toString() {
		// Prints the array length only; a 2048-byte array shows as "2048 bytes" and a null array
		// as "null".
		return "ArtifactContent [security=" + security + ", docExtractedText=" + docExtractedText
				+ ", docArtifactBytes=" + (docArtifactBytes == null ? null : docArtifactBytes.length + " bytes") + "]";
	}

	public static final class Builder {
		private byte[] docArtifactBytes;
		private String docExtractedText;
		private String security;
		
		public Builder docArtifactBytes(byte[] docArtifactBytes) {
			this.docArtifactBytes = docArtifactBytes;
			return this;
		}
		
		public Builder docExtractedText(String docExtractedText) {
			this.docExtractedText = docExtractedText;
			return this;
		}
		
		public Builder security(String security) {
			this.security = security;
			return this;
		}
		
		public ArtifactContent build() {
			return new ArtifactContent(this);
		}
	}

	/**
	 * Returns the held array, not a copy.
	 */
	public byte[] getDocArtifactBytes() {
		return docArtifactBytes;
	}

	public void setDocArtifactBytes(byte[] docArtifactBytes) {
		// Changes a field that hashCode reads, so an instance must not be changed while it sits in
		// a hash-based set or map.
		this.docArtifactBytes = docArtifactBytes;
	}

	public String getDocExtractedText() {
		return docExtractedText;
	}

	public void setDocExtractedText(String docExtractedText) {
		this.docExtractedText = docExtractedText;
	}

	public String getSecurity() {
		return security;
	}

	public void setSecurity(String security) {
		this.security = security;
	}
}
