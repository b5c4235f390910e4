/*
 * Finds terms in the Terms table from a PagableCriteria. The query type depends on the criteria's
 * class. A SimpleRegexCriteria becomes a regex query that starts at the key built from its start
 * row. A RowStartsWithScanCriteria becomes a multiget over the key range between its start and end
 * rows. Both paths use a row-scan term key serializer, take every column family, and page by whole
 * rows through NewRowKeyPredicate. Any other criteria type gets an empty list without touching
 * storage.
 */
package mil.peldaren.inscom.iep.ucd.query.term;

import bigtable.client.accumulo.dal.AccumuloFactory;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.AbstractMultigetSliceQuery;
import bigtable.client.query.AbstractQuery;
import bigtable.client.query.QueryUser;
import bigtable.client.query.criteria.BigTableRenderedCriteriaMap;
import bigtable.client.query.criteria.PagableCriteria;
import bigtable.client.query.criteria.RowStartsWithScanCriteria;
import bigtable.client.query.criteria.SimpleRegexCriteria;
import bigtable.client.query.dal.StorageReaderAPI;
import bigtable.client.query.paging.NewRowKeyPredicate;
import bigtable.client.serialization.NoOpSerializer;
import bigtable.client.serialization.StringStringSerializer;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.TermKeyRowScanStringSerializer;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;

/**
 * Terms by Criteria
 */
public class TermsByCriteriaQuery {
	/**
	 * Serializer for the string column families and qualifiers.
	 */
	private StringStringSerializer sss;

	/**
	 * Injected storage reader that both query paths use.
	 */
	private StorageReaderAPI<String, String,String, byte[], AuthorizationLabel> storageReaderAPI;
	/**
	 * Serializes TermKey values in row-scan form, both for the start key and for the range
	 * endpoints.
	 */
	private TermKeyRowScanStringSerializer termKeyRowScanSerializer;
	private NoOpSerializer<byte[]> noOpSerializer;

	/**
	 * Only the reader is injected; the serializers are fetched or created here.
	 */
	@Inject
	public TermsByCriteriaQuery(StorageReaderAPI<String, String,String, byte[], AuthorizationLabel> storageReaderAPI) {
		this.storageReaderAPI= storageReaderAPI;
		this.sss= StringStringSerializer.get();
		this.noOpSerializer= new NoOpSerializer<byte[]>();
		this.termKeyRowScanSerializer = TermKeyRowScanStringSerializer.get();
	}


	/**
	 * The SimpleRegexCriteria check comes first, so it decides the path for any criteria that
	 * would match both instanceof tests.
	 */
	public Collection<BigTableRow<TermKey, String, byte[]>> queryTermByCriteria(PagableCriteria criteria, QueryUser<AuthorizationLabel> queryUser) throws Exception {

		String keyspace = UCDTables.Terms.getName();

		if (criteria instanceof SimpleRegexCriteria) {

			SimpleRegexCriteria src = (SimpleRegexCriteria)criteria;

			String startRow = src.getStartRow();
			// The start key is built from the start row with no null check here, unlike the
			// statement regex query. A start row of "abc" gives a TermKey whose sign is "abc".
			TermKey termKey = TermKey.newBuilder().sign(startRow).build();
			

			BigTableRenderedCriteriaMap bigtableRendered = new BigTableRenderedCriteriaMap();
			bigtableRendered.addRenderedCriteria(criteria.getCriteriaType(), criteria.renderCriteria());

			// NewRowKeyPredicate makes each row one record, so count and offset page whole terms
			// rather than cells.
			AbstractQuery<TermKey, String, String, byte[], QueryUser<AuthorizationLabel>, Collection<BigTableRow<TermKey, String, byte[]>>> query 
			= AccumuloFactory.createRegExQuery(storageReaderAPI, termKeyRowScanSerializer, sss, sss, noOpSerializer, queryUser)
			.setBigtableRenderedCriteria(bigtableRendered)
			.setKeyspace(keyspace)
			.count(criteria.getCount())
			.offset(criteria.getOffset())
			.addColumnFamily(".*").logicalRecordDetector(new NewRowKeyPredicate())
			.setKey(termKey);


			return query.execute().get();

		} else if (criteria instanceof RowStartsWithScanCriteria) {

			// The criteria's own start and end rows bound the scan, and no rendered regex is used
			// on this path.
			RowStartsWithScanCriteria rowStartsWith = (RowStartsWithScanCriteria) criteria;

			AbstractMultigetSliceQuery<TermKey, String, String, byte[], QueryUser<AuthorizationLabel>, Collection<BigTableRow<TermKey, String, byte[]>>> query 
			= AccumuloFactory.createMultigetSliceQuery(storageReaderAPI, termKeyRowScanSerializer, sss, sss, noOpSerializer, queryUser);


			// ".*" matches any column family, so each row in the range is returned with all of its
			// columns.
			query.setColumnFamilyRegex(".*");
			query.setKeyspace(keyspace).count(criteria.getCount()).offset(criteria.getOffset());

			// Both range ends are TermKeys holding only a sign. The count and offset set here are
			// the same values already set two lines above.
			query.addKeyRange(Maps.immutableEntry(TermKey.newBuilder().sign(rowStartsWith.getStartRow()).build(), TermKey.newBuilder().sign(rowStartsWith.getEndRow()).build()))
			.count(criteria.getCount()).offset(criteria.getOffset())
			.logicalRecordDetector(new NewRowKeyPredicate());

			return query.execute().get();
		}
		// Criteria types not handled above get a new empty list.
		return Lists.newArrayList();
	}
}
