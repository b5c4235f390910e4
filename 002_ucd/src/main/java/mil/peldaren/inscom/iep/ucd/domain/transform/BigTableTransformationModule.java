/*
 * Guice module that binds each transformation interface in this package to its BigTable
 * implementation, so injecting RowToSentenceOperation, for example, yields a
 * BigTableRowToSentenceOperation.
 */
package mil.peldaren.inscom.iep.ucd.domain.transform;

import bigtable.client.serialization.BigTableSerializer;
import bigtable.client.serialization.LongByteArraySerializer;
import bigtable.client.serialization.StringByteArraySerializer;

import com.google.common.base.Function;
import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;

import java.util.Collection;

import mil.peldaren.inscom.iep.ucd.security.SecurityStringCollectionToCapcoTransformer;
import mil.peldaren.inscom.iep.ucd.security.StringCollectionToCapco;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class BigTableTransformationModule extends AbstractModule {

	@Override
	protected void configure() {
		bind(RowToSentenceOperation.class).to(BigTableRowToSentenceOperation.class);
		bind(ColumnToArtifactConceptsOperation.class).to(BigTableToArtifactConceptsTransformer.class);
		bind(RowsToStatementsOperation.class).to(RowsToStatementsTransformer.class);
		bind(RowsToTermsOperation.class).to(RowsToTermsTransformer.class);
		bind(QueryResultToTermKeyOperation.class).to(TransformBigTableQueryResultToTermKeyCollection.class);
		bind(RowsToTrackOperation.class).to(BigTableRowsToTrackOperation.class);
		
		// The string and long byte-array serializers are bound by their generic BigTableSerializer
		// types through TypeLiterals and created as eager singletons when the injector starts, so
		// every injection point shares one instance.
		bind(new TypeLiteral<BigTableSerializer<String, byte[]>>() {}).to(StringByteArraySerializer.class).asEagerSingleton();
		bind(new TypeLiteral<BigTableSerializer<Long, byte[]>>() {}).to(LongByteArraySerializer.class).asEagerSingleton();
		
	
		// Only injection points carrying the StringCollectionToCapco annotation receive the
		// security transformer for this function type.
		bind(new TypeLiteral<Function<Collection<String>, String>>(){})
				.annotatedWith(StringCollectionToCapco.class).to(SecurityStringCollectionToCapcoTransformer.class);
	
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

}
