/*
 * Reads sentences either by their own keys or by the artifacts they belong to. Each finder runs
 * one injected query with the caller's QueryUser and gets raw BigTableRows keyed by SentenceKey.
 * It then hands that QueryResult to the shared RowToSentenceOperation, which builds the Sentence
 * list returned to the caller.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.criteria.PagableCriteria;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.sentence.Sentence;
import mil.peldaren.inscom.iep.domain.model.sentence.SentenceKey;
import mil.peldaren.inscom.iep.ucd.domain.transform.RowToSentenceOperation;
import mil.peldaren.inscom.iep.ucd.query.sentence.SentencesByArtifactIdsQuery;
import mil.peldaren.inscom.iep.ucd.query.sentence.SentencesByIdQuery;

public class SentenceBigTableDao implements SentenceDao<AuthorizationLabel> {

	private SentencesByIdQuery sentencesByIdQuery;

	private SentencesByArtifactIdsQuery sentencesByArtifactIdsQuery;

	/**
	 * Both finders use this converter, so any change to how rows become Sentence objects affects
	 * lookups by key and by artifact alike.
	 */
	private RowToSentenceOperation sentenceRowsToSentences;

	@Inject
	public SentenceBigTableDao(SentencesByIdQuery sentenceByIdQuery,
			SentencesByArtifactIdsQuery sentencesByArtifactIdsQuery, RowToSentenceOperation transformer) {
		this.sentencesByIdQuery = sentenceByIdQuery;
		this.sentencesByArtifactIdsQuery = sentencesByArtifactIdsQuery;
		this.sentenceRowsToSentences = transformer;

	}

	@Override
	public Result<List<Sentence>> findSentencesById(Collection<SentenceKey> sentenceKeys, PagableCriteria criteria,
			QueryUser<AuthorizationLabel> queryUser) throws Exception {

		QueryResult<Collection<BigTableRow<SentenceKey, String, byte[]>>> result = sentencesByIdQuery.querySentencesById(sentenceKeys, queryUser);
		return sentenceRowsToSentences.createSentence(result);

	}

	@Override
	public Result<List<Sentence>> findSentencesByArtifactIds(Collection<ArtifactKey> artifactIds,
			PagableCriteria criteria, QueryUser<AuthorizationLabel> queryUser) throws Exception {
		// The criteria is forwarded to the query together with the artifact keys, so whatever
		// paging it carries is handled by the query and not here. The rows are then converted
		// exactly as in findSentencesById.
		QueryResult<Collection<BigTableRow<SentenceKey, String, byte[]>>> result = sentencesByArtifactIdsQuery.querySentencesByArtifactIds(artifactIds, criteria, queryUser);
		return sentenceRowsToSentences.createSentence(result);
	}

}
