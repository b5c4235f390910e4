/*
 * Guice module whose only binding registers UcdObjectWriterImpl, so the injector can supply that
 * writer.
 */
package mil.peldaren.inscom.iep.ucd.query.object;

import com.google.inject.AbstractModule;

import mil.peldaren.inscom.iep.ucd.writer.UcdObjectWriterImpl;

public class UcdObjectQueryModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(UcdObjectWriterImpl.class);
  }
}
