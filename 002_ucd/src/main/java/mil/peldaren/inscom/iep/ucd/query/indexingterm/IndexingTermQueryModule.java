/*
 * Guice module binding the indexing term criteria query for constructor injection.
 */
package mil.peldaren.inscom.iep.ucd.query.indexingterm;

import com.google.inject.AbstractModule;

public class IndexingTermQueryModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(IndexingTermsByCriteriaQuery.class);
  }
}
