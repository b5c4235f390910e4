/*
 * Guice module binding two of the statement query classes.
 */
package mil.peldaren.inscom.iep.ucd.query.statement;

import com.google.inject.AbstractModule;

public class StatementQueryModule extends AbstractModule {

	@Override
	protected void configure() {
		bind(StatementByIdQuery.class);
		bind(StatementsByCriteriaQuery.class);
	}
}
