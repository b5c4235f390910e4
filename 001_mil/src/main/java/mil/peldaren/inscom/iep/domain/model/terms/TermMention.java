package mil.peldaren.inscom.iep.domain.model.terms;

import com.google.common.collect.ComparisonChain;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

/******************************************
 *
 * Where a term is mentioned in its artifact's text: the half-open character span [start, end).
 * Stored as JSON whose keys are the field names, so renaming or reordering the fields changes the
 * stored form and every term hash.
 *
 *****************************************/

public class TermMention implements BaseDTO<TermMention> {

    private static final long serialVersionUID = 1L;
    private int start;
    private int end;

    public TermMention() {
    }

    public TermMention(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public int compareTo(TermMention rhs) {
        return ComparisonChain.start()
                .compare(start, rhs.start)
                .compare(end, rhs.end)
                .result();
    }

    @Override
    public String toString() {
        return "TermMention [start=" + start + ", end=" + end + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + start;
        result = prime * result + end;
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        TermMention other = (TermMention) obj;
        if (start != other.start) {
            return false;
        }
        if (end != other.end) {
            return false;
        }
        return true;
    }
}
