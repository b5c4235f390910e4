/*
 * Carries ten descriptive cells of one artifact as a column-family DTO: author, file name, size,
 * source type and subtype, source, subject, file and load timestamps, and extension. An instance
 * comes from the Builder, whose build() hands all ten values to the private constructor, or is
 * filled through setters. compareTo and hashCode read the same ten fields, and equals defers to
 * compareTo. The three stay in step only while any new field is added to each of them and to the
 * constructor and toString.
 */
package mil.peldaren.inscom.iep.domain.model;

import bigtable.client.serialization.LongByteArraySerializer;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.annotation.Column;
import mil.peldaren.inscom.iep.domain.model.annotation.ColumnFamily;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The "Generic_Metadata" column family of an artifact. Sizes and timestamps are stored as longs.
 */
@ColumnFamily("Generic_Metadata")
public class ArtifactGenericMetadata implements BaseDTO<ArtifactGenericMetadata> {
	private static final long serialVersionUID = 1L;
	@Column(name="author")
	private String author;
	@Column(name="file_name")
	private String fileName;
	/**
	 * A boxed Long, so an unset size stays null; the annotation names its own serializer, as do
	 * the two timestamp columns.
	 */
	@Column(name="file_size", serializer=LongByteArraySerializer.class)
	private Long fileSize;
	@Column(name="source_type")
	private String sourceType;
	/**
	 * The column name is "source_subtype", all lower case, while the field and the Builder method
	 * use sourceSubType.
	 */
	@Column(name="source_subtype")
	private String sourceSubType;
	@Column(name="source")
	private String source;
	@Column(name="subject")
	private String subject;
	@Column(name="file_timestamp", serializer=LongByteArraySerializer.class)
	private Long fileTimestamp;
	@Column(name="load_timestamp", serializer=LongByteArraySerializer.class)
	private Long loadTimestamp;
	@Column(name="file_extension")
	private String fileExtension;
	
	/**
	 * Leaves all ten fields null; it can be called only from inside the class.
	 */
	private ArtifactGenericMetadata() {}
	
	/**
	 * Copies each Builder field by reference; a field left out here would stay null even when set
	 * on the Builder.
	 */
	private ArtifactGenericMetadata(Builder builder) {
		this.author = builder.author;
		this.fileName = builder.fileName;
		this.fileSize = builder.fileSize;
		this.sourceType = builder.sourceType;
		this.sourceSubType = builder.sourceSubType;
		this.source = builder.source;
		this.subject = builder.subject;
		this.fileTimestamp = builder.fileTimestamp;
		this.loadTimestamp = builder.loadTimestamp;
		this.fileExtension = builder.fileExtension;
	}
	
	public static final Builder newBuilder() {
		return new Builder();
	}

	@Override
	public int compareTo(ArtifactGenericMetadata o) {
		if (o == null) {
			return 1;
		}
		// Fields compare in declaration order with nulls first, and the first difference decides,
		// so artifacts by different authors order by author alone, whatever their sizes. The Long
		// fields compare as numbers, so a size of 9 sorts before 10, whereas strings compare by
		// character, so "10" sorts before "9".
		return ComparisonChain.start()
				.compare(this.author, o.author, Ordering.natural().nullsFirst())
				.compare(this.fileName, o.fileName, Ordering.natural().nullsFirst())
				.compare(this.fileSize, o.fileSize, Ordering.natural().nullsFirst())
				.compare(this.sourceType, o.sourceType, Ordering.natural().nullsFirst())
				.compare(this.sourceSubType, o.sourceSubType, Ordering.natural().nullsFirst())
				.compare(this.source, o.source, Ordering.natural().nullsFirst())
				.compare(this.subject, o.subject, Ordering.natural().nullsFirst())
				.compare(this.fileTimestamp, o.fileTimestamp, Ordering.natural().nullsFirst())
				.compare(this.loadTimestamp, o.loadTimestamp, Ordering.natural().nullsFirst())
				.compare(this.fileExtension, o.fileExtension, Ordering.natural().nullsFirst())
				.result();
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields compareTo reads, so instances that compareTo treats as equal
		// get the same hash.
		return new HashCodeBuilder()
				.append(author)
				.append(fileName)
				.append(fileSize)
				.append(sourceType)
				.append(sourceSubType)
				.append(source)
				.append(subject)
				.append(fileTimestamp)
				.append(loadTimestamp)
				.append(fileExtension)
				.toHashCode();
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
		// Has no field-by-field check of its own: equality means compareTo returns 0.
		return this.compareTo((ArtifactGenericMetadata) obj) == 0;
	}

	@Override
	public String toString() {
		return "ArtifactGenericMetadata [author=" + author
				+ ", fileName=" + fileName
				+ ", fileSize=" + fileSize
				+ ", sourceType=" + sourceType
				+ ", sourceSubType=" + sourceSubType
				+ ", source=" + source
				+ ", subject=" + subject
				+ ", fileTimestamp=" + fileTimestamp
				+ ", loadTimestamp=" + loadTimestamp
				+ ", fileExtension=" + fileExtension + "]";
	}

	/**
	 * Each setter stores one value and returns the same Builder for chaining; values never set
	 * reach the instance as null.
	 */
	public static final class Builder {
		private String author;
		private String fileName;
		private Long fileSize;
		private String sourceType;
		private String sourceSubType;
		private String source;
		private String subject;
		private Long fileTimestamp;
		private Long loadTimestamp;
		private String fileExtension;
		
		public Builder author(String author) {
			this.author = author;
			return this;
		}
		
		public Builder fileName(String fileName) {
			this.fileName = fileName;
			return this;
		}
		
		/**
		 * Accepts null, which then sorts before any size in compareTo.
		 */
		public Builder fileSize(Long fileSize) {
			this.fileSize = fileSize;
			return this;
		}
		
		public Builder sourceType(String sourceType) {
			this.sourceType = sourceType;
			return this;
		}
		
		public Builder sourceSubType(String sourceSubType) {
			this.sourceSubType = sourceSubType;
			return this;
		}
		
		public Builder source(String source) {
			this.source = source;
			return this;
		}
		
		public Builder subject(String subject) {
			this.subject = subject;
			return this;
		}
		
		public Builder fileTimestamp(Long fileTimestamp) {
			this.fileTimestamp = fileTimestamp;
			return this;
		}
		
		public Builder loadTimestamp(Long loadTimestamp) {
			this.loadTimestamp = loadTimestamp;
			return this;
		}
		
		public Builder fileExtension(String fileExtension) {
			this.fileExtension = fileExtension;
			return this;
		}
		
		public ArtifactGenericMetadata build() {
			return new ArtifactGenericMetadata(this);
		}
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Long getFileSize() {
		return fileSize;
	}

	/**
	 * Like every setter here, it changes a field that hashCode reads, so an instance must not be
	 * changed while it is a key in a hash map or set.
	 */
	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getSourceSubType() {
		return sourceSubType;
	}

	public void setSourceSubType(String sourceSubType) {
		this.sourceSubType = sourceSubType;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Long getFileTimestamp() {
		return fileTimestamp;
	}

	public void setFileTimestamp(Long fileTimestamp) {
		this.fileTimestamp = fileTimestamp;
	}

	public Long getLoadTimestamp() {
		return loadTimestamp;
	}

	public void setLoadTimestamp(Long loadTimestamp) {
		this.loadTimestamp = loadTimestamp;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}
}
