/*
 * Gives callers one injected entry point to terms, statements, artifacts, concepts, sentences,
 * tracks, generic entities and their associations, by forwarding each call to the matching
 * AuthorizationLabel-typed DAO. Most read methods catch any exception from their DAO and rethrow
 * it unchecked, so their signatures stay free of checked exceptions. Write methods, entity lookups
 * and association lookups instead let the declared UCDIOException, ConstraintException or
 * InvalidClassificationException reach the caller. The multi-key entity and artifact lookups loop
 * over their single-key overloads, and the Term-based entity lookup derives a TermKey and reuses
 * the key-based one. The injected scanner/writer pool is the only shared resource touched directly
 * here, and only through close and clear.
 */
package mil.peldaren.inscom.iep.ucd.client;

import bigtable.client.accumulo.dal.pool.KeyedBatchScannerWriterPool;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.ResultImpl;
import bigtable.client.query.criteria.PagableCriteria;

import com.google.common.base.Throwables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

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
import mil.peldaren.inscom.iep.domain.model.concept.DefaultConcepts;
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
import mil.peldaren.inscom.iep.ucd.dao.ArtifactAssociationDao;
import mil.peldaren.inscom.iep.ucd.dao.ArtifactDao;
import mil.peldaren.inscom.iep.ucd.dao.ConceptAssociationDao;
import mil.peldaren.inscom.iep.ucd.dao.ConceptDao;
import mil.peldaren.inscom.iep.ucd.dao.GenericObjectDao;
import mil.peldaren.inscom.iep.ucd.dao.IndexingStatementDao;
import mil.peldaren.inscom.iep.ucd.dao.IndexingTermDao;
import mil.peldaren.inscom.iep.ucd.dao.IndexingTermMLDao;
import mil.peldaren.inscom.iep.ucd.dao.IndexingTermMLSDao;
import mil.peldaren.inscom.iep.ucd.dao.PredicateAssociationDao;
import mil.peldaren.inscom.iep.ucd.dao.PredicateDao;
import mil.peldaren.inscom.iep.ucd.dao.SentenceDao;
import mil.peldaren.inscom.iep.ucd.dao.SourceDao;
import mil.peldaren.inscom.iep.ucd.dao.StatementDao;
import mil.peldaren.inscom.iep.ucd.dao.TermDao;
import mil.peldaren.inscom.iep.ucd.dao.TrackDao;
import mil.peldaren.inscom.iep.ucd.dao.UcdObjectDao;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.util.Util;


/**
 * Holds no query state of its own, so every result comes straight from a DAO or from a list built
 * around single-key calls to one.
 */
public class UcdClientImpl implements UcdClient<AuthorizationLabel> {

    /**
     * Each DAO is assigned once by the constructor; a method that needs a given record type
     * reaches it only through the matching field.
     */
    private final ArtifactDao<AuthorizationLabel> artifactDao;
    private final ArtifactAssociationDao<AuthorizationLabel> artifactAssociationDao;
    private final ConceptDao<AuthorizationLabel> conceptDao;
    private final IndexingTermDao<AuthorizationLabel> indexingTermDao;
    private final IndexingStatementDao<AuthorizationLabel> indexingStatementDao;
    private final StatementDao<AuthorizationLabel> statementDao;
    private final TermDao<AuthorizationLabel> termDao;
    private final SentenceDao<AuthorizationLabel> sentenceDao;
    private final TrackDao<AuthorizationLabel> trackDao;
    private final UcdObjectDao<AuthorizationLabel> ucdObjectDao;
    private final GenericObjectDao<AuthorizationLabel> genericObjectDao;
    private final IndexingTermMLDao<AuthorizationLabel> indexingTermMLDao;
    private final IndexingTermMLSDao<AuthorizationLabel> indexingTermMLSDao;
    /**
     * These four fields are not final, but nothing in this class assigns them outside the
     * constructor.
     */
    private ConceptAssociationDao<AuthorizationLabel> conceptAssociationDao;

    private PredicateDao<AuthorizationLabel> predicateDao;
    private PredicateAssociationDao<AuthorizationLabel> predicateAssociationDao;
    private SourceDao<AuthorizationLabel> sourceDao;

    /**
     * Set by field injection, which happens after the constructor returns, so it is still null
     * inside the constructor; both connection-pool methods depend on that injection having
     * completed.
     */
    @Inject
    private KeyedBatchScannerWriterPool keyedObjectPool;

    /**
     * Assigns each argument to its field as given with no validation, so a null DAO only shows up
     * when a method that uses it runs.
     */
    @Inject
    public UcdClientImpl(ArtifactDao<AuthorizationLabel> artifactDao, ArtifactAssociationDao<AuthorizationLabel> artifactAssociationDao,
            ConceptDao<AuthorizationLabel> conceptDao, IndexingTermDao<AuthorizationLabel> indexingTermDao, IndexingStatementDao<AuthorizationLabel> indexingStatementDao,
            IndexingTermMLDao<AuthorizationLabel> indexingTermMLDao, IndexingTermMLSDao<AuthorizationLabel> indexingTermMLSDao, StatementDao<AuthorizationLabel> statementDao,
            TermDao<AuthorizationLabel> termDao, SentenceDao<AuthorizationLabel> sentenceDao, TrackDao<AuthorizationLabel> trackDao,
            UcdObjectDao<AuthorizationLabel> ucdObjectDao, GenericObjectDao<AuthorizationLabel> genericObjectDao,
            ConceptAssociationDao<AuthorizationLabel> conceptAssociationDao, PredicateDao<AuthorizationLabel> predicateDao,
            PredicateAssociationDao<AuthorizationLabel> predicateAssociationDao, SourceDao<AuthorizationLabel> sourceDao) {
        this.artifactDao = artifactDao;
        this.artifactAssociationDao = artifactAssociationDao;
        this.conceptDao = conceptDao;
        this.indexingTermDao = indexingTermDao;
        this.indexingStatementDao = indexingStatementDao;
        this.statementDao = statementDao;
        this.termDao = termDao;
        this.sentenceDao = sentenceDao;
        this.trackDao = trackDao;
        this.ucdObjectDao = ucdObjectDao;
        this.genericObjectDao = genericObjectDao;
        this.indexingTermMLDao = indexingTermMLDao;
        this.indexingTermMLSDao = indexingTermMLSDao;
        this.conceptAssociationDao = conceptAssociationDao;
        this.predicateDao = predicateDao;
        this.predicateAssociationDao = predicateAssociationDao;
        this.sourceDao = sourceDao;
    }

    @Override
    public Result<List<Term>> findTermsById(TermKey key, QueryUser<AuthorizationLabel> queryUser) {
        try {
            return termDao.findTermsById(key, queryUser);
        } catch (Exception e) {
            // The original exception, checked or unchecked, becomes the cause of a new
            // RuntimeException, so callers must inspect getCause() to tell failure kinds apart;
            // most read methods below follow this same pattern.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Result<List<Term>> findTermsByIds(Collection<TermKey> key, QueryUser<AuthorizationLabel> queryUser) {
        try {
            // The key collection is passed through untouched, so the DAO alone decides what
            // happens for an empty collection or repeated keys.
            return termDao.findTermsByIds(key, queryUser);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Result<List<Term>> findTermsByCriteria(PagableCriteria criteria, QueryUser<AuthorizationLabel> queryUser) {
        try {
            return termDao.findTermsByCriteria(criteria, queryUser);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Result<List<Term>> findTermsByArtifactIds(Collection<ArtifactKey> artifactIds, PagableCriteria criteria, QueryUser<AuthorizationLabel> queryUser) {
        try {
            // The artifact keys narrow the search, and the criteria carry the paging applied to
            // that narrowed set.
            return termDao.findTermsByArtifactIds(artifactIds, criteria, queryUser);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Result<List<TermKey>> findIndexingTermsByCriteria(PagableCriteria criteria, QueryUser<AuthorizationLabel> queryUser) {
        try {
            // Only keys are returned; a caller can pass this list to findTermsByIds to load the
            // full Term objects.
            return indexingTermDao.findIndexingTermsByCriteria(criteria, queryUser);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Result<List<StatementsKey>> findIndexingStatementsByCriteria(PagableCriteria criteria, QueryUser<AuthorizationLabel> queryUser) {
        try {
            // Returns statement keys that can be resolved in one call with findStatementByIds.
            return indexingStatementDao.findIndexingStatementsByCriteria(criteria, queryUser);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Result<Artifact> findArtifactById(ArtifactKey artifactKey, QueryUser<AuthorizationLabel> queryUser) {
        try {
            return artifactDao.findArtifactById(artifactKey, queryUser);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Result<List<Statement>> findStatementById(StatementsKey statementKey, QueryUser<AuthorizationLabel> queryUser) {
        try {
            // Even a single key yields a List, because one key can match several Statement
            // records.
            return statementDao.findStatementById(statementKey, queryUser);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Result<List<Statement>> findStatementByIds(Collection<StatementsKey> statementKeys, QueryUser<AuthorizationLabel> queryUser) {
        try {
            return statementDao.findStatementByIds(statementKeys, queryUser);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Result<List<Statement>> findStatementsByCriteria(PagableCriteria criteria, QueryUser<AuthorizationLabel> queryUser) {
        try {
            return statementDao.findStatementsByCriteria(criteria, queryUser);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Result<List<Statement>> findStatementsByArtifactIds(Collection<ArtifactKey> artifactIds, PagableCriteria criteria, QueryUser<AuthorizationLabel> queryUser) {
        try {
            return statementDao.findStatementsByArtifactIds(artifactIds, criteria, queryUser);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Result<DocumentCategoriesWithAuth> findCategoriesByDocumentId(ArtifactKey key, QueryUser<AuthorizationLabel> queryUser) {
        try {
            // Category and concept lookups both use conceptDao, keyed by the artifact.
            return conceptDao.findCategoriesByDocumentId(key, queryUser);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Result<ConceptsByArtifact> findConceptsByArtifactId(ArtifactKey key, QueryUser<AuthorizationLabel> queryUser) {
        try {
            return conceptDao.findConceptsByArtifactId(key, queryUser);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Result<List<Sentence>> findSentencesById(Collection<SentenceKey> sentenceKeys, PagableCriteria criteria, QueryUser<AuthorizationLabel> queryUser) {
        try {
            return sentenceDao.findSentencesById(sentenceKeys, criteria, queryUser);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Result<List<Sentence>> findSentencesByArtifact(ArtifactKey artifactKey, PagableCriteria criteria, QueryUser<AuthorizationLabel> queryUser) {
        try {
            // A single key is wrapped in a one-element list, for example key A becomes [A], so the
            // DAO's multi-artifact query can serve this single-artifact call.
            List<ArtifactKey> artifactIds = new ArrayList<>();
            artifactIds.add(artifactKey);
            return sentenceDao.findSentencesByArtifactIds(artifactIds, criteria, queryUser);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void writeTerm(Term term) throws UCDIOException, ConstraintException {
        // This overload has no QueryUser and calls termDao.writeTerm, while the overload below
        // calls termDao.write with the user; the two overloads reach different DAO methods.
        termDao.writeTerm(term);
    }

    @Override
    public void writeTerm(QueryUser<AuthorizationLabel> queryUser, Term term) throws UCDIOException,
            ConstraintException {
        // Checked write failures propagate unchanged, unlike the read methods, so callers must
        // handle UCDIOException and ConstraintException themselves.
        termDao.write(queryUser, term);
    }

    @Override
    public void writeStatement(QueryUser<AuthorizationLabel> queryUser, Statement statement) throws UCDIOException,
            ConstraintException {
        statementDao.write(queryUser, statement);
    }

    @Override
    public Result<List<Track>> findTrackMetadataByTrackIds(Collection<TrackKey> trackIds, QueryUser<AuthorizationLabel> queryUser) {
        try {
            return trackDao.findTrackMetadataByTrackIds(trackIds, queryUser);
        } catch (Exception e) {
            // Guava's Throwables.propagate rethrows RuntimeException and Error unchanged and wraps
            // only checked exceptions, so unlike the other readers a runtime failure from trackDao
            // arrives without an added wrapper.
            throw Throwables.propagate(e);
        }
    }

    @Override
    public Result<List<GenericObject>> findEntity(Collection<TermKey> objectIds, QueryUser<AuthorizationLabel> queryUser) throws UCDIOException {
        // Makes one DAO read per key through the single-key overload, so n keys cost n reads;
        // results follow input order, and each element is whatever that lookup's get() returns.
        List<GenericObject> ret = new ArrayList<GenericObject>();
        for (TermKey termKey : objectIds) {
            // A UCDIOException from any single read aborts the loop, and the partial list is
            // discarded.
            ret.add(findEntity(termKey, queryUser).get());
        }
        return new ResultImpl<List<GenericObject>>(ret);
    }

    @Override
    public Result<GenericObject> findEntity(TermKey termKey, QueryUser<AuthorizationLabel> queryUser) throws UCDIOException {
        // The DAO's object is wrapped in a fresh ResultImpl rather than passing a DAO Result
        // through.
        GenericObject ret = genericObjectDao.readObject(termKey, queryUser);
        return new ResultImpl<GenericObject>(ret);
    }

    @Override
    public Result<GenericObject> findEntity(Term term, QueryUser<AuthorizationLabel> queryUser) throws UCDIOException {
        // Builds the same kind of TermKey the key-based overload expects: the sign comes from
        // Util.createTermHash of the term's metadata, and the model and concept come from
        // DefaultConcepts.InstanceId's key. The Term object itself is never sent to the DAO.
        String signHash = Util.createTermHash(term.getMetadata());
        TermKey termKey = TermKey.newBuilder().sign(signHash).model(DefaultConcepts.InstanceId.getKey().getModelKey()).concept(DefaultConcepts.InstanceId.getKey().getConceptLabel()).build();
        return findEntity(termKey, queryUser);
    }

    @Override
    public Result<GenericObject> writeEntity(GenericObject ucdObject, QueryUser<AuthorizationLabel> queryUser) throws UCDIOException, InvalidClassificationException,
            ConstraintException {
        // Returns the object handed back by the DAO, which callers should use instead of assuming
        // it is the argument they passed.
        GenericObject ret = genericObjectDao.writeObject(ucdObject, queryUser);
        return new ResultImpl<GenericObject>(ret);
    }

    @Override
    public Result<Collection<IndexingTermMLKey>> findIndexingTermMLByCriteria(PagableCriteria criteria, QueryUser<AuthorizationLabel> queryUser) {
        try {
            return indexingTermMLDao.findIndexingTermMLByCriteria(criteria, queryUser);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Result<Collection<IndexingTermMLSKey>> findIndexingTermMLSByCriteria(PagableCriteria criteria, QueryUser<AuthorizationLabel> queryUser) {
        try {
            return indexingTermMLSDao.findIndexingTermMLSByCriteria(criteria, queryUser);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void closeConnectionPool() throws Exception {
        // Uses the field-injected pool, so calling this on an instance built without injection
        // fails on the null field.
        this.keyedObjectPool.close();

    }

    @Override
    public void clearConnectionPool() throws Exception {
        // Acts on the same pool as closeConnectionPool and has the same injection dependency.
        this.keyedObjectPool.clear();
    }

    @Override
    public void writeArtifact(Artifact artifact, QueryUser<AuthorizationLabel> queryUser) throws UCDIOException, InvalidClassificationException {
        // Classification problems surface as InvalidClassificationException, which this write
        // declares and the other association and concept writes do not.
        artifactDao.writeArtifact(artifact, queryUser);
    }

    @Override
    public void writeArtifactAssociation(ArtifactAssociation artifactAssociation, QueryUser<AuthorizationLabel> queryUser) throws UCDIOException {
        artifactAssociationDao.writeArtifactAssociation(artifactAssociation, queryUser);
    }

    @Override
    public void writeConceptAssociation(ConceptAssociation conceptAssociation, QueryUser<AuthorizationLabel> queryUser) throws UCDIOException {
        // Concept, predicate, predicate-association and source writes are plain forwards that let
        // UCDIOException through unchanged.
        conceptAssociationDao.writeConceptAssociation(conceptAssociation, queryUser);
    }
    
    @Override
    public void writeConcept(Concept concept, QueryUser<AuthorizationLabel> queryUser) throws UCDIOException {
        conceptDao.writeConcept(concept, queryUser);
    }

	@Override
	public void writePredicate(Predicate predicate, QueryUser<AuthorizationLabel> queryUser) throws UCDIOException {
        predicateDao.writePredicate(predicate, queryUser);
	}

	@Override
	public void writePredicateAssociation(PredicateAssociation predicateAssociation,
			QueryUser<AuthorizationLabel> queryUser) throws UCDIOException {
        predicateAssociationDao.writePredicateAssociation(predicateAssociation, queryUser);
	}
	
	@Override
	public void writeSource(Source source, QueryUser<AuthorizationLabel> queryUser) throws UCDIOException {
        sourceDao.writeSource(source, queryUser);
	}

    @Override
    public Result<Map<PredicateKey, Collection<ArtifactKey>>> findArtifactAssociationById(ArtifactKey artifactKey, QueryUser<AuthorizationLabel> queryUser)
            throws UCDIOException {
        // Unlike most readers, this returns the DAO's own Result without catching, so
        // UCDIOException reaches the caller as declared; the map groups associated artifact keys
        // by predicate.
        return artifactAssociationDao.findArtifactAssociationById(artifactKey, queryUser);
    }
    
    @Override
    public Result<Map<PredicateKey, Collection<ArtifactKey>>>  findArtifactAssociationByIdPredicate(ArtifactKey artifactKey, PredicateKey predicateKey,
            QueryUser<AuthorizationLabel> queryUser) throws UCDIOException {
        // Same map shape as findArtifactAssociationById, with the predicate key narrowing which
        // associations are read.
        return artifactAssociationDao.findArtifactAssociationByIdPredicate(artifactKey, predicateKey, queryUser);
    }

    @Override
    public Result<List<Artifact>> findArtifactById(Collection<ArtifactKey> artifactKeys, QueryUser<AuthorizationLabel> queryUser) {
        // Keys whose lookup gives null are skipped, so the list can be shorter than the input and
        // positions stop matching keys. For example, keys [A, B, C] with nothing found for B give
        // [artifact A, artifact C].
        List<Artifact> artifacts = new ArrayList<>();
        for (ArtifactKey artifactKey : artifactKeys) {
            // Each call goes through the wrapping single-key overload, so a DAO failure arrives
            // here as a RuntimeException and ends the loop.
            Artifact artifact = findArtifactById(artifactKey, queryUser).get();
            if (artifact != null) {
                artifacts.add(artifact);
            }
        }
        return new ResultImpl<>(artifacts);
    }


}
