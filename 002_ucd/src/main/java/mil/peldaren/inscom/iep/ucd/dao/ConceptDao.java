/*
 * Declares concept data access for an authorization type A, where every method takes a
 * QueryUser<A>. Reads return Result wrappers. writeConcept is the only method limited to
 * UCDIOException.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;

import mil.peldaren.inscom.iep.domain.model.Concept;
import mil.peldaren.inscom.iep.domain.model.DocumentCategoriesWithAuth;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptKey;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptsByArtifact;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;

public interface ConceptDao<A> {

	/**
	 * This lookup is deprecated; findConceptsByArtifactId takes the same key and user.
	 */
	@Deprecated
	Result<DocumentCategoriesWithAuth> findCategoriesByDocumentId(ArtifactKey artifactKey, QueryUser<A> queryUser) throws Exception;

	Result<ConceptsByArtifact> findConceptsByArtifactId(ArtifactKey artifactKey, QueryUser<A> queryUser) throws Exception;

	void writeConcept(Concept concept, QueryUser<A> queryUser) throws UCDIOException;

    Result<Concept> findConceptById(ConceptKey conceptKey, QueryUser<A> queryUser) throws Exception;
}
