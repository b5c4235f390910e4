/*
 * Holds the inputs read by UCDFactory.createUcdClient(ClientConfig) and
 * createUcdClientWithProvidedPool(ClientConfig, pool): connection settings, SPI settings and
 * properties to bind, with the last two starting as fresh empty objects.
 */
package mil.peldaren.inscom.iep.ucd;

import bigtable.client.accumulo.dal.connection.ConnectionConfiguration;

import java.util.Properties;

import mil.peldaren.inscom.ucd.spi.SPIConfiguration;

public class ClientConfig {

	/**
	 * Null until setConnectionConfiguration is called; the factory hands it to
	 * BindConnnectionConfig unchanged.
	 */
	private ConnectionConfiguration connectionConfiguration;
	private SPIConfiguration spiConfiguration = new SPIConfiguration();
	/**
	 * The getter returns this same instance, so callers can add entries in place without calling
	 * the setter.
	 */
	private Properties boundProperties = new Properties();
	
	public ConnectionConfiguration getConnectionConfiguration() {
		return connectionConfiguration;
	}
	public void setConnectionConfiguration(ConnectionConfiguration connectionConfiguration) {
		this.connectionConfiguration = connectionConfiguration;
	}
	public SPIConfiguration getSpiConfiguration() {
		return spiConfiguration;
	}
	public void setSpiConfiguration(SPIConfiguration spiConfiguration) {
		this.spiConfiguration = spiConfiguration;
	}
	public Properties getBoundProperties() {
		return boundProperties;
	}
	public void setBoundProperties(Properties boundProperties) {
		this.boundProperties = boundProperties;
	}

	
}
