package mil.peldaren.inscom.ucd.spi.update;

import mil.peldaren.inscom.iep.domain.model.Term;

/**
 * Runs after a Term has been written.
 */
public interface TermUpdateHandler extends Handler<Term> {
}
