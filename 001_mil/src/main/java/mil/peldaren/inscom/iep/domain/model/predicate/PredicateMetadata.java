/*
 * Holds the date, author and security marking recorded for a predicate, mapped to columns of the
 * "METADATA" column family. The marking is also exposed through the SecurityMarked interface.
 * Values come from the nested Builder, and protected setters let subclasses or classes in this
 * package change them later. Ordering, equality and hashing all use the same three fields.
 */
package mil.peldaren.inscom.iep.domain.model.predicate;

import bigtable.client.serialization.LongByteArraySerializer;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.SecurityMarked;
import mil.peldaren.inscom.iep.domain.model.annotation.Column;
import mil.peldaren.inscom.iep.domain.model.annotation.ColumnFamily;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

@ColumnFamily("METADATA")
public class PredicateMetadata implements BaseDTO<PredicateMetadata>, SecurityMarked {
  private static final long serialVersionUID = 1L;
  
  /**
   * The current-time initializer only survives on the private no-argument constructor path. The
   * builder constructor overwrites it with the builder's date, which is null unless date(...) was
   * called.
   */
  @Column(name = "date", serializer = LongByteArraySerializer.class)
  private Long date = System.currentTimeMillis();

  @Column(name = "author")
  private String author;

  @Column(name = "security_marking")
  private String securityMarking;
  
  public Long getDate() {
    return date;
  }
  
  public String getAuthor() {
    return author;
  }
  
  @Override
  public String getSecurityMarking() {
    return securityMarking;
  }
  
  private PredicateMetadata() {
    
  }
  
  /**
   * Copies the builder's values as they are, including a null date. In the builder, author and
   * marking default to empty strings, not null.
   */
  public PredicateMetadata(Builder builder) {
    this();
    this.date = builder.date;
    this.author = builder.author;
    this.securityMarking = builder.securityMarking;
  }
  
  protected void setDate(Long date) {
    this.date = date;
  }
  
  protected void setAuthor(String author) {
    this.author = author;
  }
  
  protected void setSecurityMarking(String securityMarking) {
    this.securityMarking = securityMarking;
  }

  /**
   * Compares date, then author, then marking, with nulls first. So a null date sorts before any
   * set date, and a null argument sorts below this instance.
   */
  @Override
  public int compareTo(PredicateMetadata o) {
    if (o == null) {
      return 1;
    }
    return ComparisonChain.start()
        .compare(date, o.date, Ordering.natural().nullsFirst())
        .compare(author, o.author, Ordering.natural().nullsFirst())
        .compare(securityMarking, o.securityMarking, Ordering.natural().nullsFirst())
        .result();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((author == null) ? 0 : author.hashCode());
    result = prime * result + ((date == null) ? 0 : date.hashCode());
    result = prime * result + ((securityMarking == null) ? 0 : securityMarking.hashCode());
    return result;
  }

  /**
   * Checks the exact class before calling compareTo, so a subclass instance never equals a plain
   * PredicateMetadata, even with the same values. Calling a setter while the object is in a
   * hash-based collection changes its hash.
   */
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
    PredicateMetadata other = (PredicateMetadata) obj;
    return compareTo(other) == 0;
  }

  @Override
  public String toString() {
    return "PredicateMetadata [date=" + date + ", author=" + author + ", securityMarking="
        + securityMarking + "]";
  }
  
  public static Builder newBuilder() {
    return new Builder();
  }
  
  public static class Builder {
    private Long date;
    private String author = "";
    private String securityMarking = "";
    
    private Builder() {
    }
    
    public Builder date(Long date) {
      this.date = date;
      return this;
    }
    
    public Builder author(String author) {
      this.author = author;
      return this;
    }
    
    public Builder securityMarking(String securityMarking) {
      this.securityMarking = securityMarking;
      return this;
    }
    
    public PredicateMetadata build() {
      return new PredicateMetadata(this);
    }
    
    public static Builder copy(Builder builder) {
      return new Builder()
          .author(builder.author)
          .date(builder.date)
          .securityMarking(builder.securityMarking)
          ;
    }
  }
}
