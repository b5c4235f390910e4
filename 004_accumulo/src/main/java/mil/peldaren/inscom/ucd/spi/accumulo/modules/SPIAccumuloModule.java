/*
 * Guice module that makes the batch scanner/writer pool injectable under the UCDConnectionPool
 * qualifier by linking that annotated key to the pool's unqualified key.
 */
package mil.peldaren.inscom.ucd.spi.accumulo.modules;

import bigtable.client.accumulo.dal.pool.KeyedBatchScannerWriterPool;

import com.google.inject.AbstractModule;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;

import mil.peldaren.inscom.ucd.spi.accumulo.annotation.UCDConnectionPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SPIAccumuloModule extends AbstractModule {
    private Logger logger = LoggerFactory.getLogger(this.getClass());
    @Override
    protected void configure() {
        logger.info("Binding accumulo batchscanner/writer pool");
        // Linked binding: a request for the annotated pool is served by whatever the plain
        // KeyedBatchScannerWriterPool key provides, so both keys share that binding's provisioning
        // and scope.
        bind(KeyedBatchScannerWriterPool.class).annotatedWith(UCDConnectionPool.class)
                .to(Key.get(new TypeLiteral<KeyedBatchScannerWriterPool>(){}));
    }
}
