/*
 * Guice module that registers IndexingTermMLSByCriteriaQuery for construction through its @Inject
 * constructor.
 */
package mil.peldaren.inscom.iep.ucd.query.indexingtermmls;

import com.google.inject.AbstractModule;

public class IndexingTermMLSQueryModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(IndexingTermMLSByCriteriaQuery.class);
  }
}
