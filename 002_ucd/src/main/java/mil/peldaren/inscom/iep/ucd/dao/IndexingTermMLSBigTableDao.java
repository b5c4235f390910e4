/*
 * Looks up indexing-term MLS entries that match a pageable criteria and returns only their row
 * keys. The injected query object runs the lookup with the caller's QueryUser.
 * findIndexingTermMLSByCriteria then maps each returned BigTableRow to its key and drops the
 * column data.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.ResultImpl;
import bigtable.client.query.criteria.PagableCriteria;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.util.Collection;

import javax.annotation.Nullable;
import javax.inject.Inject;

import mil.peldaren.inscom.iep.domain.model.indexingtermmls.IndexingTermMLSKey;
import mil.peldaren.inscom.iep.ucd.query.indexingtermmls.IndexingTermMLSByCriteriaQuery;

public class IndexingTermMLSBigTableDao implements IndexingTermMLSDao<AuthorizationLabel> {

	/**
	 * Runs the criteria lookup; it is set once by the injecting constructor and used by every
	 * call.
	 */
	private IndexingTermMLSByCriteriaQuery  indexingTermMLSByCriteriaQuery;

	@Inject
	public IndexingTermMLSBigTableDao(IndexingTermMLSByCriteriaQuery indexingTermMLSByCriteriaQuery) {
		this.indexingTermMLSByCriteriaQuery = indexingTermMLSByCriteriaQuery;
	
	}
    
	@Override
	public Result<Collection<IndexingTermMLSKey>> findIndexingTermMLSByCriteria(PagableCriteria criteria,
			QueryUser<AuthorizationLabel> queryUser) throws Exception {
		QueryResult<Collection<BigTableRow<IndexingTermMLSKey, String, byte[]>>> queryResult = indexingTermMLSByCriteriaQuery.queryIndexingTermMLSByCriteria(criteria, queryUser);
		// Collections2.transform returns a lazy view, so getKey runs each time an element is read
		// and the view follows the QueryResult's collection; copy it if a fixed snapshot is
		// needed.
		Collection<IndexingTermMLSKey> result = Collections2.transform(queryResult.get(),
                new Function<BigTableRow<IndexingTermMLSKey, String, byte[]>, IndexingTermMLSKey>() {
                    @Nullable
                    @Override
                    public IndexingTermMLSKey apply(@Nullable BigTableRow<IndexingTermMLSKey, String, byte[]> input) {
                        // A null row maps to a null key rather than being skipped, so the result
                        // can hold nulls and has the same size as the row collection.
                        if (input != null)
                            return input.getKey();
                        return null;
                    }
                });
        return new ResultImpl<>(result);
	}

}
