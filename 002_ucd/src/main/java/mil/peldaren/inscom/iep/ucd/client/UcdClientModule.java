/*
 * Installs the configuration-pool and Accumulo read/write modules before running the base UCD
 * client module's own bindings.
 */
package mil.peldaren.inscom.iep.ucd.client;

import bigtable.client.accumulo.dal.module.AccumuloReadWriteModule;
import bigtable.client.accumulo.dal.module.ConfigurationPoolModule;

public class UcdClientModule extends AbstractUcdClientModule {

    @Override
    protected void configure() {
        install(new ConfigurationPoolModule());
        install(new AccumuloReadWriteModule());
        super.configure();
    }

}
