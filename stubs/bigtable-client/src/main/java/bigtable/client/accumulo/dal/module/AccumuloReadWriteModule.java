/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.accumulo.dal.module;

import bigtable.client.accumulo.dal.AccumuloStorageReader;
import bigtable.client.accumulo.dal.AccumuloStorageWriter;
import bigtable.client.accumulo.dal.pool.KeyedBatchScannerWriterPool;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.query.dal.StorageReaderAPI;
import bigtable.client.query.dal.StorageWriter;
import bigtable.client.serialization.NoOpSerializer;
import bigtable.client.serialization.StringStringSerializer;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.TypeLiteral;

/** Binds the Accumulo reader and writer; both use the injector's KeyedBatchScannerWriterPool. */
public class AccumuloReadWriteModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(new TypeLiteral<StorageReaderAPI<String, String, String, byte[], AuthorizationLabel>>() {
        }).to(AccumuloStorageReader.class).in(Singleton.class);
    }

    @Provides
    @Singleton
    StorageWriter<String, String, byte[]> provideStorageWriter(KeyedBatchScannerWriterPool pool) {
        return new AccumuloStorageWriter<String, String, byte[]>(pool, StringStringSerializer.get(),
                StringStringSerializer.get(), new NoOpSerializer<byte[]>());
    }
}
