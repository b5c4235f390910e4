/*
 * Guice module that registers IndexingTermMLByCriteriaQuery so the injector builds it through its
 * @Inject constructor.
 */
package mil.peldaren.inscom.iep.ucd.query.indexingtermml;

import com.google.inject.AbstractModule;

public class IndexingTermMLQueryModule extends AbstractModule {

	@Override
	protected void configure() {
		bind(IndexingTermMLByCriteriaQuery.class);
	}
}
