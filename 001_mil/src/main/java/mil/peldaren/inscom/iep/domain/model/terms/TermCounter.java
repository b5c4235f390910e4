/*
 * Holds two mutable integer tallies for a term, one for the term itself and one for its mentions,
 * and lets callers raise them through chainable increment methods that return the same instance.
 * Ordering, equality and hashing all use both counts, termCount first, so two counters with the
 * same pair of numbers are interchangeable in sorted or hashed collections.
 */
package mil.peldaren.inscom.iep.domain.model.terms;

import com.google.common.collect.ComparisonChain;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

/******************************************
 *
 * The TermCounter is used to store the various term count metrics that are maintained for all terms.
 *
 *****************************************/

@SuppressWarnings("PMD.CommentSize")
public class TermCounter implements BaseDTO<TermCounter> {

    private static final long serialVersionUID = 1L;
    private int termCount; // Number of times that this term appears in the corpus
    private int termMentionCount; // Number of times that mentions appear in the corpus for this term

    public TermCounter() {
        termCount = 0;
        termMentionCount = 0;
    }

    /**
     * Both arguments are unboxed into int fields, so passing a null Integer throws a
     * NullPointerException here instead of storing null.
     */
    public TermCounter(Integer termCount, Integer termMentionCount) {
        this.termCount = termCount;
        this.termMentionCount = termMentionCount;
    }

    /**
     * Adds delta in place, and a negative delta lowers the count; returning this allows chaining,
     * e.g. new TermCounter().incrementTermCount(3).incrementTermMentionCount(5) gives counts 3 and
     * 5. int arithmetic wraps on overflow.
     */
    public TermCounter incrementTermCount(int delta) {
        termCount += delta;
        return this;
    }

    public TermCounter incrementTermMentionCount(int delta) {
        termMentionCount += delta;
        return this;
    }

    @Override
    public int compareTo(TermCounter rhs) {
        // Orders by termCount and looks at termMentionCount only on a tie: (2,5) against (2,7)
        // ties on 2, then returns a negative value because 5 < 7.
        return ComparisonChain.start()
                .compare(termCount, rhs.termCount)
                .compare(termMentionCount, rhs.termMentionCount)
                .result();

    }


    @Override
    @SuppressWarnings("PMD.CloneMethodMustImplementCloneable")
    public TermCounter clone() {
        // Builds a new instance instead of calling super.clone, so Cloneable is not required.
        return new TermCounter(termCount, termMentionCount);
    }

    @Override
    public String toString() {
        return "TermCounter [termCount=" + termCount + ", termMentionCount=" + termMentionCount + "]";
    }

    public Integer getTermCount() {
        return termCount;
    }

    public void setTermCount(Integer termCount) {
        this.termCount = termCount;
    }

    public Integer getTermMentionCount() {
        return termMentionCount;
    }

    public void setTermMentionCount(Integer termMentionCount) {
        this.termMentionCount = termMentionCount;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + termCount;
        result = prime * result + termMentionCount;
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
        // Requires an exact class match, so a subclass instance never equals a plain TermCounter.
        if (getClass() != obj.getClass()) {
            return false;
        }
        TermCounter other = (TermCounter) obj;
        if (termCount != other.termCount) {
            return false;
        }
        if (termMentionCount != other.termMentionCount) {
            return false;
        }
        return true;
    }



}
