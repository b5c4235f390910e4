/*
 * Reads rows of the indexing terms table for a key range chosen from the criteria, limited to the
 * "ac" column family and paged by the criteria's count and offset. A simple regex criteria turns
 * its start row into a prefix range and supplies the regex applied to column qualifiers. A
 * row-starts-with criteria gives the range bounds directly and leaves the qualifier regex null.
 * Any other criteria type is rejected with a RuntimeException before a query is built.
 */
package mil.peldaren.inscom.iep.ucd.query.indexingterm;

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
import bigtable.client.serialization.NoOpSerializer;
import bigtable.client.serialization.StringStringSerializer;

import com.google.common.collect.Maps;

import java.util.Collection;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.IndexingTermsKeyRowScanStringSerializer;
import mil.peldaren.inscom.iep.domain.model.indexingterms.IndexingTermsKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;

public class IndexingTermsByCriteriaQuery {
    private StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI;
    private IndexingTermsKeyRowScanStringSerializer indexingtermKeyRowScanSerializer;
    private StringStringSerializer sss;
    private NoOpSerializer<byte[]> noOpSerializer;

    @Inject
    public IndexingTermsByCriteriaQuery(StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI) {
        this.storageReaderAPI = storageReaderAPI;
        this.sss = StringStringSerializer.get();
        this.noOpSerializer = new NoOpSerializer<byte[]>();
        this.indexingtermKeyRowScanSerializer = IndexingTermsKeyRowScanStringSerializer.get();
    }

    public QueryResult<Collection<BigTableRow<IndexingTermsKey, String, byte[]>>> queryTermByCriteria(PagableCriteria criteria,
            QueryUser<AuthorizationLabel> queryUser) throws Exception {
      
        
        String keyspace = UCDTables.IndexingTerms.getName();
        
        // A regex criteria with no start row keeps the empty start, so the range covers the table.
        String startrow = "";
        String endrow = "";
        String categoriesRegEx = null;
        
        // Nothing is ever added to this map, so the query receives an empty rendered-criteria map;
        // filtering comes from the key range and the qualifier regex.
        BigTableRenderedCriteriaMap criteriaMap = new BigTableRenderedCriteriaMap();
        
        if(criteria instanceof SimpleRegexCriteria){
        	SimpleRegexCriteria src = (SimpleRegexCriteria)criteria;        	
        	startrow = src.getStartRow() == null ? startrow : src.getStartRow();
        	// Appending '~' closes a prefix range: with start "abc" the end is "abc~", so "abcd"
        	// and "abc1" fall inside because their next character sorts below '~'; an empty start
        	// gives the range "" to "~".
        	endrow = startrow + "~";
        	// The rendered regex is applied to column qualifiers, not to row keys.
        	categoriesRegEx = criteria.renderCriteria();
        } else if (criteria instanceof RowStartsWithScanCriteria){
        	RowStartsWithScanCriteria rowStartsWith = (RowStartsWithScanCriteria)criteria;
        	// Both bounds are used as given, with no suffix added.
        	startrow = rowStartsWith.getStartRow();
        	endrow = rowStartsWith.getEndRow();
        } else  {
        	throw new RuntimeException(String.format(
        			"Unknown type of criteria sent to the UCD facade.  Recieved: %s",
        			criteria));
        }
        
        
        AbstractMultigetSliceQuery<IndexingTermsKey, String, String, byte[], QueryUser<AuthorizationLabel>, Collection<BigTableRow<IndexingTermsKey, String, byte[]>>> query = AccumuloFactory.<String, String, String, byte[], AuthorizationLabel,IndexingTermsKey>
        	createMultigetSliceQuery(
                storageReaderAPI,
                indexingtermKeyRowScanSerializer,
                sss,
                sss,
                noOpSerializer,
                queryUser);
        query.setColumnFamilyRegex("ac");  // retrieve only the "ac" column family
        query.setKeyspace(keyspace)
                .count(criteria.getCount())
                .offset(criteria.getOffset());
        
        // A single range is added, with both bounds wrapped as indexing term keys built from the
        // raw strings.
        query.addKeyRange(Maps.immutableEntry(new IndexingTermsKey(startrow),
                				new IndexingTermsKey(endrow)));
        query.setBigtableRenderedCriteria(criteriaMap);
        // This stays null for row-starts-with criteria.
        query.setColumnQualifierRegex(categoriesRegEx);
        return query.execute();
    }
}
