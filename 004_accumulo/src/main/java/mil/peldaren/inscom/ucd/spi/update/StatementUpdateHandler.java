package mil.peldaren.inscom.ucd.spi.update;

import mil.peldaren.inscom.iep.domain.model.Statement;

/**
 * Runs after a Statement has been written.
 */
public interface StatementUpdateHandler extends Handler<Statement> {
}
