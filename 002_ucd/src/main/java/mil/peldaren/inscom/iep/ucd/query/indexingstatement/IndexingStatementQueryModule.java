/*
 * Guice module binding the indexing statement criteria query so its storage reader arrives through
 * injection.
 */
package mil.peldaren.inscom.iep.ucd.query.indexingstatement;

import com.google.inject.AbstractModule;

public class IndexingStatementQueryModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(IndexingStatementByCriteriaQuery.class);
    }

}
