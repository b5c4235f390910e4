/*
 * Guice module that binds TrackByTrackIdsQuery so the injector can construct it.
 */
package mil.peldaren.inscom.iep.ucd.query.track;

import com.google.inject.AbstractModule;

public class TrackQueryModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(TrackByTrackIdsQuery.class);
    }
}
