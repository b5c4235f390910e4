/*
 * Holds twelve nullable descriptive fields for one attachment, among them file name, size,
 * timestamps, id, url, MIME type, parent id and security marking. Objects are made either with the
 * public no-arg constructor and setters or through a Builder, which can itself be copied from
 * another Builder to derive variants. compareTo walks all twelve fields in a fixed order, equals
 * means compareTo returned 0, and hashCode mixes the same twelve fields, so the three agree.
 * Because every field is settable, changing one after the object is placed in a hash-based set or
 * a sorted collection leaves it in the wrong place.
 */
package mil.peldaren.inscom.iep.domain.model;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class ArtifactAttachment implements BaseDTO<ArtifactAttachment>, SecurityMarked {
	private static final long serialVersionUID = 1L;
	private String 		fileExtension;
	private String 		fileName;
	/**
	 * Boxed Long, so it may be null, which compareTo sorts before any size.
	 */
	private Long   		fileSize;
	/**
	 * Both timestamps are Long values compared numerically, a null sorting first.
	 */
	private Long 		fileTimestamp;
	private String 		id;
	private Long 		loadTimestamp;
	private String 		url;
	private String		location;
	private String   	mimeType;
    private String 		name;
    private String 		parentId;
    private String 		securityMarking;
	
    /**
     * Leaves all twelve fields null, to be filled through the setters.
     */
    public ArtifactAttachment() {
    }
    
    /**
     * Copies the builder's twelve values at build time; later builder changes do not reach this
     * object.
     */
    private ArtifactAttachment(Builder builder) {
		this.fileExtension   = builder.fileExtension;
		this.fileName 		 = builder.fileName;
		this.fileSize 		 = builder.fileSize;
		this.fileTimestamp   = builder.fileTimestamp;
		this.id 		     = builder.id;
		this.loadTimestamp   = builder.loadTimestamp;
		this.url 		     = builder.url;
		this.location 		 = builder.location;
		this.mimeType    	 = builder.mimeType;
		this.name 		     = builder.name;
		this.parentId 		 = builder.parentId;
		this.securityMarking = builder.securityMarking;
    }

    public String getFileExtension() {
		return fileExtension;
	}

	public String getFileName() {
		return fileName;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public Long getFileTimestamp() {
		return fileTimestamp;
	}

	public String getId() {
		return id;
	}

	public Long getLoadTimestamp() {
		return loadTimestamp;
	}

	public String getUrl() {
		return url;
	}

	public String getLocation() {
		return location;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getName() {
		return name;
	}

	public String getParentId() {
		return parentId;
	}

	/**
	 * Implements SecurityMarked by returning the marking as stored, which may be null.
	 */
	@Override
	public String getSecurityMarking() {
		return securityMarking;
	}

	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileTimestamp(Long fileTimestamp) {
		this.fileTimestamp = fileTimestamp;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLoadTimestamp(Long loadTimestamp) {
		this.loadTimestamp = loadTimestamp;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setSecurityMarking(String securityMarking) {
		this.securityMarking = securityMarking;
	}
	
	/**
	 * Returns a builder with every field null.
	 */
	public static Builder newBuilder() {
        return new Builder();
    }
    
	/**
	 * Copies otherBuilder's current values into a fresh builder so the two can then diverge;
	 * otherBuilder must not be null.
	 */
	public static Builder newBuilder(Builder otherBuilder) {
        return new Builder(otherBuilder);
    }

	/**
	 * Mutable builder whose setters return itself for chaining, a repeated call overwriting the
	 * earlier value; its getters let code inspect values before build.
	 */
	public static class Builder {
		
		private String 		fileExtension;
		private String 		fileName;
		private Long   		fileSize;
		private Long 		fileTimestamp;
		private String 		id;
		private Long 		loadTimestamp;
		private String 		url;
		private String		location;
		private String   	mimeType;
	    private String 		name;
	    private String 		parentId;
	    private String 		securityMarking;
		
		public Builder() {
			
		}
		
		/**
		 * Takes all twelve values, so attachments built from the copy and the source compare equal
		 * as long as neither builder is changed in between.
		 */
		public Builder(Builder builder) {
			this.fileExtension   = builder.fileExtension;
			this.fileName 		 = builder.fileName;
			this.fileSize 		 = builder.fileSize;
			this.fileTimestamp   = builder.fileTimestamp;
			this.id 		     = builder.id;
			this.loadTimestamp   = builder.loadTimestamp;
			this.url 		     = builder.url;
			this.location 		 = builder.location;
			this.mimeType    	 = builder.mimeType;
			this.name 		     = builder.name;
			this.parentId 		 = builder.parentId;
			this.securityMarking = builder.securityMarking;
		}
		
		public Builder fileExtension(String param) {
			this.fileExtension = param;
			return this;
		}
		
		public Builder fileName(String param) {
			this.fileName = param;
			return this;
		}
		
		public Builder fileSize(Long param) {
			this.fileSize = param;
			return this;
		}
		
		public Builder fileTimestamp(Long param) {
			this.fileTimestamp = param;
			return this;
		}
		
		public Builder id(String param) {
			this.id = param;
			return this;
		}
		
		public Builder loadTimestamp(Long param) {
			this.loadTimestamp = param;
			return this;
		}
		
		public Builder url(String param) {
			this.url = param;
			return this;
		}
		
		public Builder location(String location) {
			this.location = location;
			return this;
		}
		
		public Builder mimeType(String param) {
			this.mimeType = param;
			return this;
		}
		
		public Builder name(String param) {
			this.name = param;
			return this;
		}
		
		public Builder parentId(String param) {
			this.parentId = param;
			return this;
		}
		
		public Builder securityMarking(String param) {
			this.securityMarking = param;
			return this;
		}
		
		/**
		 * Each call creates a new ArtifactAttachment; the builder keeps its values and may be
		 * reused.
		 */
		public ArtifactAttachment build() {
            return new ArtifactAttachment(this);
        }
		
		public String getFileExtension() {
			return fileExtension;
		}

		public String getFileName() {
			return fileName;
		}

		public Long getFileSize() {
			return fileSize;
		}

		public Long getFileTimestamp() {
			return fileTimestamp;
		}

		public String getId() {
			return id;
		}

		public Long getLoadTimestamp() {
			return loadTimestamp;
		}

		public String getLocation() {
			return location;
		}

		public String getMimeType() {
			return mimeType;
		}

		public String getName() {
			return name;
		}

		public String getParentId() {
			return parentId;
		}

		public String getSecurityMarking() {
			return securityMarking;
		}
	} // end of static Builder class
	
	/**
	 * A null rhs sorts this after it. The chain stops at the first differing field among name, id,
	 * fileName, fileSize, the two timestamps, url, location, mimeType, marking, fileExtension and
	 * parentId, with a null field sorting first.
	 */
	@Override
	public int compareTo(ArtifactAttachment rhs) {
		if (null == rhs) return 1;
		// Only fields up to the first difference are read. For example, two attachments with the
		// same name and ids "a" and "b" get a negative result from the id, and fileName and the
		// later fields are never read; String order is case-sensitive, so a name "Zed" sorts
		// before "apple".
		return ComparisonChain.start()
				.compare(this.name, rhs.name, Ordering.natural().nullsFirst())
				.compare(this.id, rhs.id, Ordering.natural().nullsFirst())
				.compare(this.fileName, rhs.fileName, Ordering.natural().nullsFirst())
				.compare(this.fileSize, rhs.fileSize, Ordering.natural().nullsFirst())
				.compare(this.fileTimestamp, rhs.fileTimestamp, Ordering.natural().nullsFirst())
				.compare(this.loadTimestamp, rhs.loadTimestamp, Ordering.natural().nullsFirst())
				.compare(this.url, rhs.url, Ordering.natural().nullsFirst())
				.compare(this.location, rhs.location, Ordering.natural().nullsFirst())
				.compare(this.mimeType, rhs.mimeType, Ordering.natural().nullsFirst())
				.compare(this.securityMarking, rhs.securityMarking, Ordering.natural().nullsFirst())
				.compare(this.fileExtension, rhs.fileExtension, Ordering.natural().nullsFirst())
				.compare(this.parentId, rhs.parentId, Ordering.natural().nullsFirst())
				.result();
	}
	
	/**
	 * HashCodeBuilder folds the same twelve fields that compareTo uses, nulls included, so
	 * attachments that compare equal also hash alike; the append order need not match the
	 * compareTo order.
	 */
	@Override
	public int hashCode() {
		
		return new HashCodeBuilder()
					.append(this.fileSize)
					.append(this.fileTimestamp)
					.append(this.loadTimestamp)
					.append(this.fileExtension)
					.append(this.fileName)
					.append(this.id)
					.append(this.url)
					.append(this.location)
					.append(this.mimeType)
					.append(this.name)
					.append(this.parentId)
					.append(this.securityMarking)
					.hashCode();
	}
	
	/**
	 * Lists all twelve fields by name, a null field printed as null.
	 */
	@Override
	public String toString() {
		return "ArtifactAttachment [fileExtension=" + fileExtension + ", fileName="
				+ fileName + ", fileSize=" + fileSize + ", fileTimestamp=" + fileTimestamp + ", id=" + id
				+ ", loadTimestamp=" + loadTimestamp + ", url=" 
				+ url + ", location=" + location + ", mimeType="
				+ mimeType + ", name=" + name + ", parentId=" 
				+ parentId +  ", securityMarking=" + securityMarking + "]";
	}

	/**
	 * Uses instanceof, so a subclass instance can equal an ArtifactAttachment; a match then needs
	 * compareTo to return 0, meaning each of the twelve fields is equal or null on both sides.
	 */
	@Override
	public boolean equals(Object rhs) {
		if (null == rhs) return false;
		return (rhs instanceof ArtifactAttachment) ? (compareTo((ArtifactAttachment)rhs) == 0) : false;
	}
}
