/*
 * Declares the queries and writes that callers run against UCD, generic in the authorization label
 * type A. The module in this package binds it as UcdClient<AuthorizationLabel>. Queries take the
 * caller's QueryUser<A> and wrap their output in Result. Criteria queries take a PagableCriteria.
 * Writes signal failure through UCDIOException, ConstraintException or
 * InvalidClassificationException, and the last two methods act on the connection pool.
 */
package mil.peldaren.inscom.iep.ucd.client;

import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.criteria.PagableCriteria;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import jblocks.security.classification.InvalidClassificationException;

import mil.peldaren.inscom.iep.domain.model.Artifact;
import mil.peldaren.inscom.iep.domain.model.ArtifactAssociation;
import mil.peldaren.inscom.iep.domain.model.Concept;
import mil.peldaren.inscom.iep.domain.model.ConceptAssociation;
import mil.peldaren.inscom.iep.domain.model.DocumentCategoriesWithAuth;
import mil.peldaren.inscom.iep.domain.model.Predicate;
import mil.peldaren.inscom.iep.domain.model.PredicateAssociation;
import mil.peldaren.inscom.iep.domain.model.Source;
import mil.peldaren.inscom.iep.domain.model.Statement;
import mil.peldaren.inscom.iep.domain.model.Term;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptsByArtifact;
import mil.peldaren.inscom.iep.domain.model.indexingtermml.IndexingTermMLKey;
import mil.peldaren.inscom.iep.domain.model.indexingtermmls.IndexingTermMLSKey;
import mil.peldaren.inscom.iep.domain.model.objects.GenericObject;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;
import mil.peldaren.inscom.iep.domain.model.sentence.Sentence;
import mil.peldaren.inscom.iep.domain.model.sentence.SentenceKey;
import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.domain.model.track.Track;
import mil.peldaren.inscom.iep.domain.model.track.TrackKey;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;

/**
 * The UcdClient interface provides the entry point for querying the database and writing data.
 *
 * The methods starting with "findX" are query methods.
 */
public interface UcdClient<A> {

    /**
     * A single key still yields a List, so one TermKey can map to several Term entries.
     */
    Result<List<Term>> findTermsById(TermKey termId, QueryUser<A> queryUser);

    /**
     * Returns one flat list, not a map, so callers can't tell from the result which input key
     * produced each term.
     */
    Result<List<Term>> findTermsByIds(Collection<TermKey> termIds, QueryUser<A> queryUser);

    Result<List<Term>> findTermsByCriteria(PagableCriteria criteria, QueryUser<A> queryUser);
    /**
     * Returns only TermKeys, which can then be passed to findTermsByIds to load full terms.
     */
    Result<List<TermKey>> findIndexingTermsByCriteria(PagableCriteria criteria, QueryUser<A> queryUser);
    /**
     * The criteria apply to the terms found for the given artifacts, which allows paging within
     * that set.
     */
    Result<List<Term>> findTermsByArtifactIds(Collection<ArtifactKey> artifactId, PagableCriteria termCriteria,  QueryUser<A> queryUser);

    /**
     * Overloaded by parameter type: a single key gives one Artifact, and a collection gives a
     * list.
     */
    Result<Artifact> findArtifactById(ArtifactKey artifactId, QueryUser<A> queryUser);
    Result<List<Artifact>> findArtifactById(Collection<ArtifactKey> artifactIds, QueryUser<A> queryUser);

    /**
     * Returns keys that findStatementByIds can resolve to full statements.
     */
    Result<List<StatementsKey>> findIndexingStatementsByCriteria(PagableCriteria criteria,  QueryUser<A> user);
    /**
     * Like the term lookup, one key returns a list of statements.
     */
    Result<List<Statement>> findStatementById(StatementsKey statementsKey, QueryUser<A> user);
    Result<List<Statement>> findStatementByIds(Collection<StatementsKey> statementsKeys, QueryUser<A> user);
    Result<List<Statement>> findStatementsByCriteria(PagableCriteria criteria, QueryUser<A> user);

    /**
     * These two return Collection, not List, so the signature promises no ordering of the keys.
     */
    Result<Collection<IndexingTermMLKey>> findIndexingTermMLByCriteria(PagableCriteria criteria, QueryUser<A> user);
    Result<Collection<IndexingTermMLSKey>> findIndexingTermMLSByCriteria(PagableCriteria criteria, QueryUser<A> user);

    /**
     * The statement counterpart of findTermsByArtifactIds, with a separate criteria for the
     * statements.
     */
    Result<List<Statement>> findStatementsByArtifactIds(Collection<ArtifactKey> artifactId, PagableCriteria stmtCriteria, QueryUser<A> queryUser);

    /**
     * Writes the provided term
     * @deprecated
     */
    @Deprecated
    void writeTerm(Term term) throws UCDIOException, ConstraintException;
    /**
     * The non-deprecated write takes the QueryUser as its first argument, while most other writes
     * take it last.
     */
    void writeTerm(QueryUser<A> auths, Term term) throws UCDIOException, ConstraintException;

    /**
     * Writes a statement to UCD
     *
     * @param queryUser user information
     * @param statement statement
     */
    void writeStatement(QueryUser<A> queryUser, Statement statement) throws UCDIOException, ConstraintException;

    /**
     * Finds the categories for the given {@link ArtifactKey}
     *
     * @deprecated
     */
    @Deprecated
    Result<DocumentCategoriesWithAuth> findCategoriesByDocumentId(ArtifactKey artifactKey, QueryUser<A> user);

    /**
     * Returns the Concepts for the given {@link ArtifactKey}
     */
    Result<ConceptsByArtifact> findConceptsByArtifactId(ArtifactKey artifactKey, QueryUser<A> user);

    /**
     * Key lookups here still take a PagableCriteria, unlike the term and statement key lookups.
     */
    Result<List<Sentence>> findSentencesById(Collection<SentenceKey> sentenceKeys, PagableCriteria criteria, QueryUser<A> user);
    Result<List<Sentence>> findSentencesByArtifact(ArtifactKey artifactKey, PagableCriteria criteria, QueryUser<A> user);

    /**
     * Takes no criteria, so results can't be paged.
     */
    Result<List<Track>> findTrackMetadataByTrackIds(Collection<TrackKey> trackKeys, QueryUser<A> user);

    /**
     * Finds the object container data for the given term
     */
    Result<List<GenericObject>> findEntity(Collection<TermKey> terms, QueryUser<A> queryUser) throws UCDIOException;
    /**
     * A single TermKey gives one GenericObject, unlike the collection overload above, which
     * returns a list.
     */
    Result<GenericObject> findEntity(TermKey term, QueryUser<A> queryUser) throws UCDIOException;
    /**
     * Accepts a full Term instead of its key.
     */
    Result<GenericObject> findEntity(Term term, QueryUser<A> queryUser) throws UCDIOException;

    /**
     * The only write that returns a Result, wrapping a GenericObject.
     */
    Result<GenericObject> writeEntity(GenericObject genericObject, QueryUser<A> queryUser) throws UCDIOException, InvalidClassificationException, ConstraintException;

    void writeArtifact(Artifact artifact, QueryUser<A> user) throws UCDIOException, InvalidClassificationException;

    void writeArtifactAssociation(ArtifactAssociation artifactAssociation, QueryUser<A> user) throws UCDIOException;

    void writeConcept(Concept concept, QueryUser<A> user) throws UCDIOException;

    void writeConceptAssociation(ConceptAssociation conceptAssociation, QueryUser<A> user) throws UCDIOException;

    void writePredicate(Predicate predicate, QueryUser<A> user) throws UCDIOException;

    void writePredicateAssociation(PredicateAssociation predicateAssociation, QueryUser<A> user) throws UCDIOException;

    void  writeSource(Source source, QueryUser<A> user) throws UCDIOException;

    /**
     * Maps each PredicateKey to the artifact keys associated with the given artifact through it.
     */
    Result<Map<PredicateKey, Collection<ArtifactKey>>> findArtifactAssociationById(ArtifactKey artifactKey, QueryUser<A> user) throws UCDIOException;

    /**
     * The same map shape, limited to associations under one predicate.
     */
    Result<Map<PredicateKey, Collection<ArtifactKey>>> findArtifactAssociationByIdPredicate(ArtifactKey artifactKey, PredicateKey predicateKey, QueryUser<A> user) throws UCDIOException;

    /**
     * Both pool methods declare plain Exception, so callers must catch or rethrow it.
     */
    void closeConnectionPool() throws Exception;

    void clearConnectionPool() throws Exception;
}
