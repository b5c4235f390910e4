/*
 * Builds a UcdClient module on a connection pool that the caller supplies. The pool and the
 * Accumulo read/write bindings are added here, and the shared client bindings come from the
 * parent.
 */
package mil.peldaren.inscom.iep.ucd.client;

import bigtable.client.accumulo.dal.module.AccumuloReadWriteModule;
import bigtable.client.accumulo.dal.module.ProvidedPoolModule;
import bigtable.client.accumulo.dal.pool.KeyedBatchScannerWriterPool;

public class PoolProvidedUcdClientModule extends AbstractUcdClientModule {

    /**
     * Kept only so that configure can hand it to ProvidedPoolModule.
     */
    private KeyedBatchScannerWriterPool pool;

    public PoolProvidedUcdClientModule(KeyedBatchScannerWriterPool pool) {
        this.pool = pool;
    }

    @Override
    protected void configure() {
        install(new ProvidedPoolModule(pool));

        install(new AccumuloReadWriteModule());

        // Without this call the client, DAO and serializer bindings would be missing from the
        // injector.
        super.configure();
    }
}
