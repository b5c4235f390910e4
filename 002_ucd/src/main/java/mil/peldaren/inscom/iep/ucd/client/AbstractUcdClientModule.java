/*
 * Configures the Guice bindings that build a UcdClient. It installs the DAO and transformation
 * modules, binds UcdClient<AuthorizationLabel> to UcdClientImpl, and registers byte-array
 * serializers for String and Long. It has no abstract methods, but subclasses must add the
 * connection bindings and call super.configure().
 */
package mil.peldaren.inscom.iep.ucd.client;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.serialization.BigTableSerializer;
import bigtable.client.serialization.LongByteArraySerializer;
import bigtable.client.serialization.StringByteArraySerializer;

import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;

import mil.peldaren.inscom.iep.ucd.dao.DaoModule;
import mil.peldaren.inscom.iep.ucd.domain.transform.BigTableTransformationModule;

public abstract class AbstractUcdClientModule extends AbstractModule {
    protected void configure() {
        install(new DaoModule());
        install(new BigTableTransformationModule());

        // The anonymous TypeLiteral subclass keeps the generic type, so only injections of
        // UcdClient<AuthorizationLabel> resolve to UcdClientImpl.
        bind(new TypeLiteral<UcdClient<AuthorizationLabel>>() {
        }).to(UcdClientImpl.class);

        // Eager singletons are built when the injector is created, not at first use, so one
        // instance per serializer type is shared.
        bind(new TypeLiteral<BigTableSerializer<String, byte[]>>() {
        }).to(StringByteArraySerializer.class).asEagerSingleton();

        bind(new TypeLiteral<BigTableSerializer<Long, byte[]>>() {
        }).to(LongByteArraySerializer.class).asEagerSingleton();
    }
}
