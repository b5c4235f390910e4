/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.accumulo.dal.module;

import bigtable.client.accumulo.dal.pool.KeyedBatchScannerWriterPool;

import com.google.inject.AbstractModule;

/** Binds a pool the caller made. */
public class ProvidedPoolModule extends AbstractModule {

    private final KeyedBatchScannerWriterPool pool;

    public ProvidedPoolModule(KeyedBatchScannerWriterPool pool) {
        this.pool = pool;
    }

    @Override
    protected void configure() {
        bind(KeyedBatchScannerWriterPool.class).toInstance(pool);
    }
}
