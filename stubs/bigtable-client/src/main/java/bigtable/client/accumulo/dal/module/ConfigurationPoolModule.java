/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.accumulo.dal.module;

import bigtable.client.accumulo.dal.connection.ConnectionConfiguration;
import bigtable.client.accumulo.dal.pool.KeyedBatchScannerWriterPool;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;

/** Binds the one pool of the injector, built from the injected ConnectionConfiguration. */
public class ConfigurationPoolModule extends AbstractModule {

    @Provides
    @Singleton
    KeyedBatchScannerWriterPool providePool(ConnectionConfiguration configuration) {
        return new KeyedBatchScannerWriterPool(configuration);
    }
}
