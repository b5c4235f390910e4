/*
 * Guice module that binds each writer interface to its implementation so the writers can be
 * injected by interface. It installs IdGenerationModule so the id-generation bindings are in the
 * same injector.
 */
package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.model.AuthorizationLabel;

import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;

import mil.peldaren.inscom.iep.ucd.domain.mapper.ObjectBigTableMapper;
import mil.peldaren.inscom.iep.ucd.util.IdGenerationModule;

public class UcdWriterModule extends AbstractModule {

	@Override
	protected void configure() {

		install(new IdGenerationModule());

		bind(TermWriter.class).to(TermWriterImpl.class);
		bind(ConceptWriter.class).to(ConceptWriterImpl.class);
		bind(StatementWriter.class).to(StatementWriterImpl.class);
		bind(UcdObjectWriter.class).to(UcdObjectWriterImpl.class);

		// An anonymous TypeLiteral subclass keeps the type argument AuthorizationLabel, which
		// erasure would otherwise drop, so injection points asking for this exact parameterized
		// type resolve.
		bind(new TypeLiteral<ArtifactWriter<AuthorizationLabel>>() {}).to(ArtifactWriterImpl.class);
		bind(new TypeLiteral<ArtifactAssociationWriter<AuthorizationLabel>>() {}).to(ArtifactAssociationWriterImpl.class);
		bind(PredicateWriter.class).to(PredicateWriterImpl.class);
		bind(PredicateAssociationWriter.class).to(PredicateAssociationWriterImpl.class);
		bind(SourceWriter.class).to(SourceWriterImpl.class);

		bind(GenericObjectWriter.class).to(GenericObjectWriterImpl.class);
		// An untargeted binding makes the concrete mapper injectable as itself, with no interface.
		bind(ObjectBigTableMapper.class);

		bind(ConceptAssociationWriter.class).to(ConceptAssociationWriterImpl.class);
		bind(PredicateWriter.class).to(PredicateWriterImpl.class);
		bind(PredicateAssociationWriter.class).to(PredicateAssociationWriterImpl.class);
	}
}
