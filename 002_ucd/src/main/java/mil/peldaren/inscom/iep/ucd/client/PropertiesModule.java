/*
 * Binds each entry of a Properties object as a constant that can be injected with @Named and the
 * property key.
 */
package mil.peldaren.inscom.iep.ucd.client;

import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

import java.util.Properties;

public class PropertiesModule extends AbstractModule {

    private Properties properties;

    public PropertiesModule(Properties properties) {
        this.properties = properties;
    }

    protected void configure() {
        Names.bindProperties(binder(), properties);
    }
}
