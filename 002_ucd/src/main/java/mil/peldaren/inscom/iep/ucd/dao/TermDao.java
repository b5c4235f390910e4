/*
 * Declares the term data-access contract, generic over the authorization type A carried by
 * QueryUser. Four lookups return Term lists wrapped in a Result: by one key, by a key collection,
 * by pageable criteria, or by artifact keys plus criteria. Two write methods store a Term, and one
 * of them also takes the caller's query user.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.criteria.PagableCriteria;

import java.util.Collection;
import java.util.List;

import mil.peldaren.inscom.iep.domain.model.Term;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;

public interface TermDao<A> {

  Result<List<Term>> findTermsById(TermKey termKey, QueryUser<A> queryUser) throws Exception;

  Result<List<Term>> findTermsByIds(Collection<TermKey> termKey, QueryUser<A> queryUser) throws Exception;

  Result<List<Term>> findTermsByCriteria(PagableCriteria criteria, QueryUser<A> queryUser) throws Exception;

  Result<List<Term>> findTermsByArtifactIds(Collection<ArtifactKey> artifactKeys, PagableCriteria criteria, QueryUser<A> queryUser) throws Exception;

  void writeTerm(Term term) throws UCDIOException, ConstraintException;

  void write(QueryUser<A> queryUser, Term term) throws UCDIOException, ConstraintException;

}
