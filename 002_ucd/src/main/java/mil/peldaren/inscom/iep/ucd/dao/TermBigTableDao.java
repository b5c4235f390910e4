/*
 * Reads and writes Term objects. Lookups by key, by keys or by criteria run one query and convert
 * the rows with the shared RowsToTermsTransformer. Lookup by artifact first reads artifact index
 * rows, then runs a mention query for each of them. It merges the term rows, converts them and
 * cuts the requested page out of the full list in memory. Writes are delegated to the injected
 * writer, with or without a QueryUser.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.ResultImpl;
import bigtable.client.query.criteria.PagableCriteria;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.domain.model.Term;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.ucd.domain.transform.RowsToTermsTransformer;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.query.term.TermsByArtifactIdsQuery;
import mil.peldaren.inscom.iep.ucd.query.term.TermsByCriteriaQuery;
import mil.peldaren.inscom.iep.ucd.query.term.TermsByIdQuery;
import mil.peldaren.inscom.iep.ucd.writer.TermWriter;
import mil.peldaren.inscom.iep.ucd.writer.TermWriterImpl;

public class TermBigTableDao implements TermDao<AuthorizationLabel> {

	private TermsByIdQuery termByIdQuery;

	private TermsByCriteriaQuery termsByCriteriaQuery;

	private TermsByArtifactIdsQuery termsByArtifactIdsQuery;

	/**
	 * Injected through the constructor as the concrete TermWriterImpl but held through the
	 * TermWriter type.
	 */
	private TermWriter termWriter;

	private RowsToTermsTransformer rowsToTermsTransformer;

	@Inject
	public TermBigTableDao(TermsByIdQuery termByIdQuery, TermsByCriteriaQuery termsByCriteriaQuery,
			TermsByArtifactIdsQuery termsByArtifactIdsQuery, RowsToTermsTransformer rowsToTermsTransformer,
			TermWriterImpl termWriter) {
		this.termByIdQuery = termByIdQuery;
		this.termsByCriteriaQuery = termsByCriteriaQuery;
		this.termsByArtifactIdsQuery = termsByArtifactIdsQuery;
		this.rowsToTermsTransformer = rowsToTermsTransformer;
		this.termWriter = termWriter;
	}

	@Override
	public Result<List<Term>> findTermsById(TermKey key, QueryUser<AuthorizationLabel> queryUser) throws Exception {
		Collection<BigTableRow<TermKey, String, byte[]>> queryResult = termByIdQuery.queryTermById(key, queryUser);
		return rowsToTermsTransformer.createTerms(queryResult);
	}

	@Override
	public Result<List<Term>> findTermsByIds(Collection<TermKey> keys, QueryUser<AuthorizationLabel> queryUser) throws Exception{
		Collection<BigTableRow<TermKey, String, byte[]>> queryResult = termByIdQuery.queryTermByIds(keys, queryUser);
		return rowsToTermsTransformer.createTerms(queryResult);
	}

	@Override
	public Result<List<Term>> findTermsByCriteria(PagableCriteria criteria, QueryUser<AuthorizationLabel> queryUser)
			throws Exception {
		Collection<BigTableRow<TermKey, String, byte[]>> queryResult = termsByCriteriaQuery.queryTermByCriteria(criteria,
				queryUser);
		return rowsToTermsTransformer.createTerms(queryResult);
	}

	@Override
	public Result<List<Term>> findTermsByArtifactIds(Collection<ArtifactKey> artifactIds, PagableCriteria criteria, QueryUser<AuthorizationLabel> queryUser) throws Exception{

		// Fetch up to 10000 rows from the start and apply the requested paging in memory
		int offset = criteria.getOffset();
		// The requested offset and count are saved first because the next two lines overwrite
		// them. The caller's criteria object still holds offset 0 and count 10000 after this
		// method returns.
		int count = criteria.getCount();
		criteria.setOffset(0);
		criteria.setCount(10000);
		QueryResult<Collection<BigTableRow<ArtifactKey, String, byte[]>>> queryResult = termsByArtifactIdsQuery
				.queryArtifactTermIndexByArtifactIds(artifactIds, criteria, queryUser);
		// When there are no index rows, an empty list is returned before any mention query or
		// conversion runs.
		if (queryResult.get() == null || queryResult.get().size() == 0){
			return new ResultImpl<List<Term>>(new ArrayList<Term>());
		}

		Collection<BigTableRow<TermKey, String, byte[]>> mergedResults = Lists.newArrayList();

		// One mention query runs per index row, each given the whole row and the QueryUser. Their
		// term rows are appended into one list before conversion.
		for (BigTableRow<ArtifactKey, String, byte[]> row : queryResult.get()) {
			Collection<BigTableRow<TermKey, String, byte[]>> mentionQueryResult = termsByArtifactIdsQuery
					.queryTermByMention(row, queryUser);
			mergedResults.addAll(mentionQueryResult);
		}


		List<Term> terms = rowsToTermsTransformer.createTerms(mergedResults).get();
		// Worked example: offset 20, count 10 and 25 terms give lastIndex min(30, 25) = 25, so
		// terms 20 to 24 are returned. An offset of 25 or more falls to the else branch and
		// returns an empty list. Paging counts converted terms, not rows.
		if (offset < terms.size()) {
			int lastIndex = Math.min(offset + count, terms.size());
			// subList returns a view backed by the converted list rather than a copy.
			terms = terms.subList(offset, lastIndex);
			return new ResultImpl<List<Term>>(terms);
		} else {
			return new ResultImpl<List<Term>>(new ArrayList<Term>(0));
		}

	}

	@Override
	public void writeTerm(Term term) throws UCDIOException, ConstraintException {
		// This overload passes no QueryUser to the writer, unlike write below.
		termWriter.writeTerm(term);
	}

	@Override
	public void write(QueryUser<AuthorizationLabel> queryUser, Term term) throws UCDIOException, ConstraintException {
		termWriter.write(queryUser, term);
	}

}
