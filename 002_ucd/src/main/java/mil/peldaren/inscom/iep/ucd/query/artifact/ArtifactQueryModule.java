/*
 * Guice module binding both artifact query classes so they are built through their injected
 * constructors.
 */
package mil.peldaren.inscom.iep.ucd.query.artifact;

import com.google.inject.AbstractModule;

public class ArtifactQueryModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(ArtifactByArtifactIdQuery.class);
        bind(CategoriesByDocumentIdQuery.class);
    }

}
