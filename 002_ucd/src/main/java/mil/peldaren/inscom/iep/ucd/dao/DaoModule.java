/*
 * Guice wiring for the data layer. It installs the query, writer and query ML modules, then binds
 * each generic DAO interface, for AuthorizationLabel, to its column-store implementation. Each
 * binding uses an anonymous TypeLiteral subclass because type erasure would otherwise stop Guice
 * from telling apart ArtifactDao<AuthorizationLabel> from ArtifactDao of any other type. With
 * these keys bound, classes such as ConceptBigTableDao can receive their DAO collaborators through
 * an @Inject constructor.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.model.AuthorizationLabel;

import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;

import mil.peldaren.inscom.iep.ucd.query.artifact.ArtifactQueryModule;
import mil.peldaren.inscom.iep.ucd.query.indexingstatement.IndexingStatementQueryModule;
import mil.peldaren.inscom.iep.ucd.query.indexingterm.IndexingTermQueryModule;
import mil.peldaren.inscom.iep.ucd.query.indexingtermml.IndexingTermMLQueryModule;
import mil.peldaren.inscom.iep.ucd.query.indexingtermmls.IndexingTermMLSQueryModule;
import mil.peldaren.inscom.iep.ucd.query.object.UcdObjectQueryModule;
import mil.peldaren.inscom.iep.ucd.query.sentence.SentenceQueryModule;
import mil.peldaren.inscom.iep.ucd.query.statement.StatementQueryModule;
import mil.peldaren.inscom.iep.ucd.query.term.TermQueryModule;
import mil.peldaren.inscom.iep.ucd.query.track.TrackQueryModule;
import mil.peldaren.inscom.iep.ucd.writer.UcdWriterModule;

public class DaoModule extends AbstractModule {

    /**
     * Guice gathers every binding before it builds the injector, so the order of the installs and
     * binds here has no effect, but a key bound here and again in an installed module makes
     * injector creation fail.
     */
    @Override
    protected void configure() {

        //  queries
        install(new ArtifactQueryModule());
        // Each installed module adds its own query bindings to this injector; the DAO
        // implementations bound below rely on these modules to supply the query objects their
        // constructors inject.
        install(new IndexingTermQueryModule());
        install(new IndexingStatementQueryModule());
        install(new StatementQueryModule());
        install(new TermQueryModule());
        install(new SentenceQueryModule());
        install(new TrackQueryModule());
        install(new UcdObjectQueryModule());

        //  writer
        install(new UcdWriterModule());

        //  query ML
        install(new IndexingTermMLQueryModule());
        install(new IndexingTermMLSQueryModule());

        //  DAO
        bind(new TypeLiteral<ArtifactDao<AuthorizationLabel>>() {}).to(ArtifactBigTableDao.class);
        bind(new TypeLiteral<ArtifactAssociationDao<AuthorizationLabel>>() {}).to(ArtifactAssociationBigTableDao.class);
        // Guice builds ConceptBigTableDao through its @Inject constructor, so the writer, query,
        // transformers, reader and mapper it takes must all be bindable in this injector.
        bind(new TypeLiteral<ConceptDao<AuthorizationLabel>>() {}).to(ConceptBigTableDao.class);
        bind(new TypeLiteral<IndexingTermDao<AuthorizationLabel>>() {}).to(IndexingTermBigTableDao.class);
        bind(new TypeLiteral<IndexingStatementDao<AuthorizationLabel>>() {}).to(IndexingStatementBigTableDao.class);
        bind(new TypeLiteral<StatementDao<AuthorizationLabel>>() {}).to(StatementBigTableDao.class);
        bind(new TypeLiteral<TermDao<AuthorizationLabel>>() {}).to(TermBigTableDao.class);
        bind(new TypeLiteral<SentenceDao<AuthorizationLabel>>() {}).to(SentenceBigTableDao.class);
        bind(new TypeLiteral<TrackDao<AuthorizationLabel>>() {}).to(TrackBigTableDao.class);
        bind(new TypeLiteral<UcdObjectDao<AuthorizationLabel>>() {}).to(UcdObjectBigTableDao.class);
        bind(new TypeLiteral<GenericObjectDao<AuthorizationLabel>>() {}).to(GenericObjectBigTableDao.class);
        bind(new TypeLiteral<IndexingTermMLDao<AuthorizationLabel>>() {}).to(IndexingTermMLBigTableDao.class);
        bind(new TypeLiteral<IndexingTermMLSDao<AuthorizationLabel>>() {}).to(IndexingTermMLSBigTableDao.class);

        // No scope is given for any binding here, so each injection creates a new instance unless
        // the target class declares its own scope.
        bind(new TypeLiteral<ConceptAssociationDao<AuthorizationLabel>>() {}).to(ConceptAssociationBigTableDao.class);
        bind(new TypeLiteral<PredicateDao<AuthorizationLabel>>() {}).to(PredicateBigTableDao.class);
        bind(new TypeLiteral<PredicateAssociationDao<AuthorizationLabel>>() {}).to(PredicateAssociationBigTableDao.class);
        bind(new TypeLiteral<SourceDao<AuthorizationLabel>>() {}).to(SourceBigTableDao.class);
    }
}
