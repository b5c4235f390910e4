/*
 * Statement statistics with no fields, created through newBuilder().build(). Every instance
 * compares as zero against, equals and hashes like every other, while a null comparison argument
 * gives 1.
 */
package mil.peldaren.inscom.iep.domain.model.statements;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

/**
 * Statistics of a statement. It carries no values yet, so all instances compare equal.
 */
public class StatementStats implements BaseDTO<StatementStats> {

    private static final long serialVersionUID = 1L;

    private StatementStats() {

    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public StatementStats build() {
            return new StatementStats();
        }
    }

    @Override
    public int compareTo(StatementStats rhs) {
        // Returns 0 for any non-null instance, which matches equals and the constant hash.
        return (rhs == null) ? 1 : 0;
    }

    @Override
    public int hashCode() {
        return 1;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && getClass() == obj.getClass();
    }
}
