/*
 * Reads rows from the IndexingTermML table over one key range worked out from the caller's paging
 * criteria. The injected storage reader and the key, string and raw-byte serializers built in the
 * constructor go to a multiget slice query. That query is then given the table name, count, offset
 * and range, and run. Results come back as rows keyed by IndexingTermMLKey, with string columns
 * and byte[] values. Only SimpleRegexCriteria and RowStartsWithScanCriteria are accepted.
 */
package mil.peldaren.inscom.iep.ucd.query.indexingtermml;

import bigtable.client.accumulo.dal.AccumuloFactory;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.AbstractMultigetSliceQuery;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;
import bigtable.client.query.criteria.BigTableRenderedCriteriaMap;
import bigtable.client.query.criteria.PagableCriteria;
import bigtable.client.query.criteria.RowStartsWithScanCriteria;
import bigtable.client.query.criteria.SimpleRegexCriteria;
import bigtable.client.query.dal.StorageReaderAPI;
import bigtable.client.serialization.BigTableSerializer;
import bigtable.client.serialization.NoOpSerializer;
import bigtable.client.serialization.StringStringSerializer;

import com.google.common.collect.Maps;

import java.util.Collection;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.IndexingTermMLKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.indexingtermml.IndexingTermMLKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;

public class IndexingTermMLByCriteriaQuery {
	/**
	 * Injected reader that every query built here runs against; the serializers below are fetched
	 * or created once in the constructor and reused by each call.
	 */
	private StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI;
	private IndexingTermMLKeyStringSerializer indexingtermMLKeyStringSerializer;
	private StringStringSerializer sss;
	private NoOpSerializer<byte[]> noOpSerializer;

	@Inject
	public IndexingTermMLByCriteriaQuery(StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI) {
		this.storageReaderAPI = storageReaderAPI;
		sss = StringStringSerializer.get();
		noOpSerializer = new NoOpSerializer<>();
		indexingtermMLKeyStringSerializer = IndexingTermMLKeyStringSerializer.get();
	}

	public QueryResult<Collection<BigTableRow<IndexingTermMLKey, String, byte[]>>> queryIndexingTermMLByCriteria(PagableCriteria criteria, QueryUser<AuthorizationLabel> queryUser) throws Exception {
		String keyspace = UCDTables.IndexingTermML.getName();
		// Both bounds start empty; a SimpleRegexCriteria without a start row keeps the empty
		// start, while the RowStartsWithScanCriteria branch overwrites both bounds.
		String startrow = "";
		String endrow = "";
		BigTableRenderedCriteriaMap criteriaMap = new BigTableRenderedCriteriaMap();
		if(criteria instanceof SimpleRegexCriteria) {
			SimpleRegexCriteria src = (SimpleRegexCriteria) criteria;
			startrow = src.getStartRow() == null ? startrow : src.getStartRow();
			// The end row is the start row followed by "~", which sorts after ASCII digits and
			// letters; for example, start "abc" gives the range "abc" to "abc~", and no start row
			// the range "" to "~", the whole table.
			endrow =startrow + "~";      
		} else if(criteria instanceof RowStartsWithScanCriteria) {
			RowStartsWithScanCriteria rowStartsWith = (RowStartsWithScanCriteria) criteria;
			// Start and end rows are used exactly as the criteria give them, with no suffix added.
			startrow = rowStartsWith.getStartRow();
			endrow = rowStartsWith.getEndRow();      
		} else {
			// Any other criteria type fails here, before a query is created or storage is read.
			throw new RuntimeException(String.format("Unknown type of criteria sent to the UCD facade.  Recieved: %s", criteria));
		}

		final AbstractMultigetSliceQuery<IndexingTermMLKey, String, String, byte[], QueryUser<AuthorizationLabel>, Collection<BigTableRow<IndexingTermMLKey, String, byte[]>>> query =
				AccumuloFactory.createMultigetSliceQuery(storageReaderAPI, indexingtermMLKeyStringSerializer, sss, sss, noOpSerializer, queryUser);

		// Count and offset come straight from the criteria, so the caller's page size and position
		// apply to the rows found in the range.
		query.setKeyspace(keyspace).count(criteria.getCount()).offset(criteria.getOffset());
		// The whole request is a single range; both string bounds are wrapped in IndexingTermMLKey
		// so the key serializer passed above encodes them.
		query.addKeyRange(Maps.immutableEntry(new IndexingTermMLKey(startrow), new IndexingTermMLKey(endrow)));
		// The map has no entries added to it, so the rows read are chosen by the key range alone.
		query.setBigtableRenderedCriteria(criteriaMap);
		return query.execute();
	}

}
