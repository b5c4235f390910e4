package mil.peldaren.inscom.iep.domain.model;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;
import mil.peldaren.inscom.iep.domain.model.statements.StatementMetadata;
import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;

/**
 *
 * A DTO holding a subject term, a predicate, an object term and the statement's metadata. Its key
 * is not stored but derived from the keys of the three parts.
 *
 */
public class Statement implements BaseDTO<Statement> {

	private static final long serialVersionUID = 1L;

	private Term subject;
	private Term object;
	private Predicate predicate;
	private StatementMetadata metadata;

	/**
	 * Main Constructor: copies the parts from the provided builder
	 * 
	 * @param builder
	 */
	private Statement(Builder builder) {
		this(builder.subject, builder.object, builder.predicate, builder.metadata);
	}

	public Statement(Term subject, Term object, Predicate predicate, StatementMetadata metadata) {
		this.subject = subject;
		this.object = object;
		this.predicate = predicate;
		this.metadata = metadata;
	}

	/**
	 * Builder class
	 */
	public static class Builder {

		private Term subject;
		private Term object;
		private Predicate predicate;
		private StatementMetadata metadata;

		public Statement build() {
			return new Statement(this);
		}

		public Builder subject(Term subject) {
			this.subject = subject;
			return this;
		}

		public Builder object(Term object) {
			this.object = object;
			return this;
		}

		public Builder predicate(Predicate predicate) {
			this.predicate = predicate;
			return this;
		}

		public Builder metadata(StatementMetadata metadata) {
			this.metadata = metadata;
			return this;
		}
	}

	public final static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * Only references are copied, so the new builder and the given statement share the same parts.
	 */
	public final static Builder newBuilder(Statement statement) {
		return new Builder().subject(statement.getSubject()).object(statement.getObject())
				.predicate(statement.getPredicate()).metadata(statement.getMetadata());
	}

	/**
	 * Built anew on every call from the current subject, object and predicate keys, so it follows
	 * setSubject and setObject. All three parts must be non-null.
	 */
	public StatementsKey getKey() {
		return StatementsKey.newBuilder().subjectTerm(this.subject.getKey()).objectTerm(this.object.getKey())
				.predicate(this.predicate.getKey()).build();
	}

	public Term getSubject() {
		return this.subject;
	}

	public Term getObject() {
		return this.object;
	}

	public Predicate getPredicate() {
		return this.predicate;
	}

	public StatementMetadata getMetadata() {
		return this.metadata;
	}

	public void setSubject(Term subject) {
		this.subject = subject;
	}

	public void setObject(Term object) {
		this.object = object;
	}

	public void setMetadata(StatementMetadata metadata) {
		this.metadata = metadata;
	}

	@Override
	public int compareTo(Statement statement) {
		return ComparisonChain.start().compare(this.subject, statement.subject, Ordering.natural().nullsFirst())
				.compare(this.predicate, statement.predicate, Ordering.natural().nullsFirst())
				.compare(this.object, statement.object, Ordering.natural().nullsFirst())
				.compare(this.metadata, statement.metadata, Ordering.natural().nullsFirst()).result();
	}

	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + ((this.subject == null) ? 0 : this.subject.hashCode());
		result = prime * result + ((this.predicate == null) ? 0 : this.predicate.hashCode());
		result = prime * result + ((this.object == null) ? 0 : this.object.hashCode());
		result = prime * result + ((this.metadata == null) ? 0 : this.metadata.hashCode());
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
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		Statement other = (Statement) obj;
		return this.compareTo(other) == 0;
	}

	@Override
	public String toString() {
		return "Statement [subject=" + this.subject + ", predicate=" + this.predicate + ", object=" + this.object
				+ ", metadata=" + this.metadata + "]";
	}

}
