/*
 * Holds one annotation: an id, an Offset, a text, a visibility and a string-to-string attribute
 * map, created through the nested Builder, which supplies defaults for anything not set. Ordering,
 * equality and hashing all rest on the same four fields, id, offset, text and visibility, with
 * null sorting first, so the attribute map never affects whether two annotations are equal or
 * where they sort.
 */
package mil.peldaren.inscom.iep.domain.model;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Maps;
import com.google.common.collect.Ordering;

import java.util.Map;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

public class UnstructuredAnnotation implements BaseDTO<UnstructuredAnnotation> {
	private static final long serialVersionUID = 1L;

	private String id;
	private Offset offset;
	private String text;
	private String visibility;
	private Map<String, String> attributes;
	
	private UnstructuredAnnotation() {}
	
	/**
	 * Keeps the builder's attribute map itself rather than a copy, so attributes added to the same
	 * builder after build() also appear in this instance.
	 */
	public UnstructuredAnnotation(final Builder builder) {
		this.id = builder.id;
		this.offset = builder.offset;
		this.text = builder.text;
		this.visibility = builder.visibility;
		this.attributes = builder.attributes;		
	}
	
	public static Builder newBuilder(final String id) {
		return new Builder(id);
	}
	
	public static class Builder {
		private String id;
		/**
		 * Defaults are an empty Offset, empty strings and an empty TreeMap, so building with only
		 * an id leaves no null fields; the TreeMap keeps attribute keys sorted and rejects a null
		 * key.
		 */
		private Offset offset = new Offset();
		private String text = "";
		private String visibility = "";
		private Map<String, String> attributes = Maps.newTreeMap();
		
		private Builder(final String id) {
			this.id = id;
		}
		
		public UnstructuredAnnotation build() {
			return new UnstructuredAnnotation(this);
		}

		public Builder id(final String id) {
			this.id = id;
			return this;
		}
		
		public Builder offset(final Offset offset) {
			this.offset = offset;
			return this;
		}
		
		public Builder text(final String text) {
			this.text = text;
			return this;
		}
		
		public Builder visibility(final String visibility) {
			this.visibility = visibility;
			return this;
		}
		
		/**
		 * Merges into the existing map instead of replacing it, so repeated calls add up and a
		 * later entry with the same key overwrites the earlier one.
		 */
		public Builder attributes(final Map<String, String> attributes) {
			this.attributes.putAll(attributes);
			return this;
		}
		
		public Builder addAttribute(final String key, final String value) {
			this.attributes.put(key, value);
			return this;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public int compareTo(final UnstructuredAnnotation other) {
		return ComparisonChain.start()
				.compare(id, other.id, Ordering.natural().nullsFirst())
				.compare(offset, other.offset, Ordering.natural().nullsFirst())
				.compare(text, other.text, Ordering.natural().nullsFirst())
				.compare(visibility, other.visibility, Ordering.natural().nullsFirst())
				.result();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((offset == null) ? 0 : offset.hashCode());
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		result = prime * result + ((visibility == null) ? 0 : visibility.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		// Equal exactly when compareTo returns zero, so two annotations that differ only in
		// attributes still count as equal.
		if (obj == null) return false;
		return (obj instanceof UnstructuredAnnotation) ? this.compareTo((UnstructuredAnnotation)obj) == 0 : false;
	}
	
	@Override
	public String toString() {
		return "UnstructuredAnnotation [id=" + this.id + ", offset=" + this.offset + ", text=" + this.text + ", visibility=" + this.visibility + ", attributes=" + this.attributes + "]";
	}

	public String getId() { return this.id; }
	public Offset getOffset() { return this.offset; }
	public String getText() { return this.text; }
	public String getVisibility() { return this.visibility; }
	public Map<String, String> getAttributes() { return this.attributes; }

	public void setId(final String id) { this.id = id; }
	public void setOffset(final Offset offset) { this.offset = offset; }
	public void setText(final String text) { this.text = text; }
	public void setVisibility(final String visibility) { this.visibility = visibility; }
	public void setAttributes(final Map<String, String> attributes) { this.attributes = attributes; }
}
