/*
 * Binds the ID and date interfaces in Guice, unscoped, so every injection gets a new instance and
 * each CurrentDateGenerator records its own creation time.
 */
package mil.peldaren.inscom.iep.ucd.util;

import com.google.inject.AbstractModule;

public class IdGenerationModule extends AbstractModule {
	
	@Override
	protected void configure() {
		bind(IDGenerator.class).to(RandomBasedUUID.class);
		bind(DateGenerator.class).to(CurrentDateGenerator.class);
	}
	
}
