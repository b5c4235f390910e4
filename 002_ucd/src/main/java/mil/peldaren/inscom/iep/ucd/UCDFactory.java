/*
 * Builds a UcdClient<AuthorizationLabel> by creating a Guice injector from a fixed list of modules
 * and asking it for that generic type. The public entry points all finish the same way: gather
 * properties, SPI settings and either connection settings or a caller-owned batch scanner/writer
 * pool, build a new injector, then resolve the client. The pool variants install
 * PoolProvidedUcdClientModule where the others install UcdClientModule, and only the
 * ClientConfig-based pool variant also binds connection settings. Each call builds its own
 * injector, so no Guice-managed objects are shared between clients from separate calls.
 */
package mil.peldaren.inscom.iep.ucd;

import bigtable.client.accumulo.dal.connection.ConnectionConfiguration;
import bigtable.client.accumulo.dal.pool.KeyedBatchScannerWriterPool;
import bigtable.client.model.AuthorizationLabel;

import com.google.common.base.Throwables;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Module;
import com.google.inject.Provides;
import com.google.inject.TypeLiteral;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

import mil.peldaren.inscom.iep.ucd.client.PoolProvidedUcdClientModule;
import mil.peldaren.inscom.iep.ucd.client.PropertiesModule;
import mil.peldaren.inscom.iep.ucd.client.UcdClient;
import mil.peldaren.inscom.iep.ucd.client.UcdClientModule;
import mil.peldaren.inscom.ucd.spi.SPIConfiguration;
import mil.peldaren.inscom.ucd.spi.accumulo.modules.SPIAccumuloModule;
import mil.peldaren.inscom.ucd.spi.modules.DynamicHandlerModule;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

public class UCDFactory {	
	
	public static UcdClient<AuthorizationLabel> createUcdClient(ClientConfig clientConfig) {
		
		Properties boundProperties = clientConfig.getBoundProperties();
		ConnectionConfiguration connectionConfig = clientConfig.getConnectionConfiguration();
		SPIConfiguration spiConfig = clientConfig.getSpiConfiguration();
		
		// Module order does not change resolution: Guice merges all bindings, and a key bound by
		// two modules makes createInjector throw a CreationException.
		Injector injector = Guice.createInjector(new Module[] {
				new PropertiesModule(boundProperties),
				new UcdClientModule(),
				new DynamicHandlerModule(spiConfig),
				new BindConnnectionConfig(connectionConfig),
				new SPIAccumuloModule()			
		});
		
		// The anonymous TypeLiteral subclass keeps the AuthorizationLabel type argument, which a
		// plain UcdClient.class key would lose to erasure.
		return injector.getInstance(Key.get(new TypeLiteral<UcdClient<AuthorizationLabel>>(){}));
	}
	
	/**
	 * Same as createUcdClient(ClientConfig), but the client is wired to the caller's pool; the
	 * connection configuration from clientConfig is still bound.
	 */
	public static UcdClient<AuthorizationLabel> createUcdClientWithProvidedPool(ClientConfig clientConfig, KeyedBatchScannerWriterPool pool) {
		
		Properties boundProperties = clientConfig.getBoundProperties();
		ConnectionConfiguration connectionConfig = clientConfig.getConnectionConfiguration();
		SPIConfiguration spiConfig = clientConfig.getSpiConfiguration();
		
		Injector injector = Guice.createInjector(new Module[] {
				new PropertiesModule(boundProperties),
				new PoolProvidedUcdClientModule(pool),
				new DynamicHandlerModule(spiConfig),
				new BindConnnectionConfig(connectionConfig),
				new SPIAccumuloModule()			
		});
		
		return injector.getInstance(Key.get(new TypeLiteral<UcdClient<AuthorizationLabel>>(){}));
	}	
		
	public static class BindConnnectionConfig extends AbstractModule {
		private ConnectionConfiguration config;
		public BindConnnectionConfig(ConnectionConfiguration config) {
			this.config = config;
		}
		protected void configure() {
		}
		@Provides
		public ConnectionConfiguration getConnectionConfiguration() {
			return config;
		}		
	}
	
	/**
	 * Uses a default SPIConfiguration instead of caller-supplied SPI settings; otherwise it
	 * matches createUcdClient(ClientConfig).
	 */
	public static UcdClient<AuthorizationLabel> createUcdClient(ConnectionConfiguration config, Properties properties) {
		SPIConfiguration spiConfig = new SPIConfiguration();
		Injector injector = Guice.createInjector(new Module[] {
				new PropertiesModule(properties),
				new UcdClientModule(),
				new DynamicHandlerModule(spiConfig),
				new BindConnnectionConfig(config),
				new SPIAccumuloModule()
		});
		return injector.getInstance(Key.get(new TypeLiteral<UcdClient<AuthorizationLabel>>(){}));
	}
	
	/**
	 * Installs no BindConnnectionConfig and builds the same module set as
	 * createUcdClientWithProvidedPool(KeyedBatchScannerWriterPool, Properties).
	 */
	public static UcdClient<AuthorizationLabel> createUcdClient(KeyedBatchScannerWriterPool pool, Properties properties) {
		SPIConfiguration spiConfig = new SPIConfiguration();
		Injector injector = Guice.createInjector(new Module[] {
				new PropertiesModule(properties),
				new PoolProvidedUcdClientModule(pool),
				new DynamicHandlerModule(spiConfig),
				new SPIAccumuloModule()
		});
		return injector.getInstance(Key.get(new TypeLiteral<UcdClient<AuthorizationLabel>>(){}));
	}	

	public static UcdClient<AuthorizationLabel> createUcdClient(ConnectionConfiguration config, String propertiesResource) {
		
		SPIConfiguration spiConfig = new SPIConfiguration();
		// A read or parse failure surfaces here as an unchecked exception, before any injector is
		// built.
		Properties properties = loadProperties(propertiesResource);
		
		Injector injector = Guice.createInjector(new Module[] {
				new PropertiesModule(properties),
				new UcdClientModule(),
				new DynamicHandlerModule(spiConfig),
				new SPIAccumuloModule(),
				new BindConnnectionConfig(config)
		});
		return injector.getInstance(Key.get(new TypeLiteral<UcdClient<AuthorizationLabel>>(){}));
	}
	
	public static UcdClient<AuthorizationLabel> createUcdClientWithProvidedPool(KeyedBatchScannerWriterPool providedPool, String propertiesResource) {
		
		Properties properties = loadProperties(propertiesResource);
		
		// Delegating keeps both pool overloads on one module list.
		return createUcdClientWithProvidedPool(providedPool, properties);
	}
	
	public static UcdClient<AuthorizationLabel> createUcdClientWithProvidedPool(KeyedBatchScannerWriterPool providedPool, Properties properties) {
		SPIConfiguration spiConfig = new SPIConfiguration();
		Injector injector = Guice.createInjector(new Module[] {
				new PropertiesModule(properties),
				new PoolProvidedUcdClientModule(providedPool),
				new DynamicHandlerModule(spiConfig),
				new SPIAccumuloModule()
		});
		return injector.getInstance(Key.get(new TypeLiteral<UcdClient<AuthorizationLabel>>(){}));
	}	

	/**
	 * Reads a classpath resource through the thread's context class loader with Commons
	 * Configuration so ${key} references are resolved, then flattens it into java.util.Properties;
	 * for example, lines a=x and b=${a}/y yield b=x/y.
	 */
	private static Properties loadProperties(String propertiesResource) {
		Properties properties = new Properties();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		
		PropertiesConfiguration configuration = new PropertiesConfiguration();
		try (InputStream prop = loader.getResourceAsStream(propertiesResource)) {
			configuration.load(prop);
			Configuration interpolatedConfiguration = configuration.interpolatedConfiguration();
			Iterator<String> iterator = interpolatedConfiguration.getKeys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				// getString returns only the first value of a multi-valued key, so a repeated key
				// ends up as a single entry.
				properties.put(key, interpolatedConfiguration.getString(key));
			}
		} catch (ConfigurationException | IOException e) {
			// Throwables.propagate always throws, wrapping the checked exception in a
			// RuntimeException, so the return below is reached only on success.
			Throwables.propagate(e);
		}
		return properties;
	}

}
