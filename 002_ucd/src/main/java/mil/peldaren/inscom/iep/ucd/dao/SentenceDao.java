/*
 * Read contract for Sentence objects, generic in A, the authorization type of the QueryUser. Both
 * finders take a PagableCriteria and return the sentences wrapped in a Result. The BigTable
 * implementation binds A to AuthorizationLabel.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.criteria.PagableCriteria;

import java.util.Collection;
import java.util.List;

import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.sentence.Sentence;
import mil.peldaren.inscom.iep.domain.model.sentence.SentenceKey;

public interface SentenceDao<A> {
	
	Result<List<Sentence>> findSentencesById(Collection<SentenceKey> sentenceKeys, PagableCriteria criteria, QueryUser<A> queryUser) throws Exception;
	
	Result<List<Sentence>> findSentencesByArtifactIds(Collection<ArtifactKey> artifactId, PagableCriteria criteria, QueryUser<A> queryUser) throws Exception;

}
