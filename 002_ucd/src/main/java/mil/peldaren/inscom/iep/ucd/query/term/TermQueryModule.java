/*
 * Guice module binding the three term query classes.
 */
package mil.peldaren.inscom.iep.ucd.query.term;

import com.google.inject.AbstractModule;

public class TermQueryModule extends AbstractModule {

	@Override
	protected void configure() {
		bind(TermsByArtifactIdsQuery.class);
		bind(TermsByCriteriaQuery.class);
		bind(TermsByIdQuery.class);
	}

}
