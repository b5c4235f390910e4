/*
 * Guice module for sentence reads: it maps each sentence query interface to its implementation and
 * RowToSentenceOperation to BigTableRowToSentenceOperation, so code that injects the interfaces
 * receives these classes.
 */
package mil.peldaren.inscom.iep.ucd.query.sentence;

import com.google.inject.AbstractModule;

import mil.peldaren.inscom.iep.ucd.domain.transform.BigTableRowToSentenceOperation;
import mil.peldaren.inscom.iep.ucd.domain.transform.RowToSentenceOperation;

public class SentenceQueryModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(SentencesByIdQuery.class).to(SentencesByIdQueryImpl.class);
    bind(RowToSentenceOperation.class).to(BigTableRowToSentenceOperation.class);

    bind(SentencesByArtifactIdsQuery.class).to(SentencesByArtifactIdsQueryImpl.class);
  }
}
