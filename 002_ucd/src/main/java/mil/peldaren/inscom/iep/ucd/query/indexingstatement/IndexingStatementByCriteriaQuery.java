/*
 * Scans the indexing statements table with a regular-expression query built from paged criteria
 * and returns the matching rows keyed by indexing statement key. The criteria is rendered once
 * into a map keyed by its criteria type, and the criteria count caps the result size. A simple
 * regex criteria that names a start row also positions the scan at that row. Each call builds its
 * own query, so the instance keeps only the reader and the serializers.
 */
package mil.peldaren.inscom.iep.ucd.query.indexingstatement;

import bigtable.client.accumulo.dal.AccumuloFactory;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.AbstractQuery;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;
import bigtable.client.query.criteria.BigTableRenderedCriteriaMap;
import bigtable.client.query.criteria.PagableCriteria;
import bigtable.client.query.criteria.SimpleRegexCriteria;
import bigtable.client.query.dal.StorageReaderAPI;
import bigtable.client.serialization.NoOpSerializer;
import bigtable.client.serialization.StringStringSerializer;

import java.util.Collection;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.IndexingStatementsKeyRowScanStringSerializer;
import mil.peldaren.inscom.iep.aa.model.serialization.IndexingStatementsKeySerializer;
import mil.peldaren.inscom.iep.domain.model.indexingstatements.IndexingStatementsKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;

public class IndexingStatementByCriteriaQuery {
    private StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI;
    private IndexingStatementsKeySerializer indxstatementKeySerializer;
    private StringStringSerializer sss;
    private NoOpSerializer<byte[]> noOpSerializer;

    @Inject
    public IndexingStatementByCriteriaQuery(StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI) {
        this.storageReaderAPI = storageReaderAPI;
        this.sss = StringStringSerializer.get();
        this.noOpSerializer = new NoOpSerializer<byte[]>();
        // The row-scan string serializer is stored in the wider key serializer field and turns
        // statement keys into row strings for the scan.
        this.indxstatementKeySerializer = new IndexingStatementsKeyRowScanStringSerializer();
    }

    public QueryResult<Collection<BigTableRow<IndexingStatementsKey, String, byte[]>>> queryIndexingStatementsByCriteria(PagableCriteria criteria,
            QueryUser<AuthorizationLabel> queryUser) throws Exception {
        
        // Only one rendered entry is added, keyed by the criteria's type.
        BigTableRenderedCriteriaMap bigtableRendered = new BigTableRenderedCriteriaMap();
        bigtableRendered.addRenderedCriteria(criteria.getCriteriaType(), criteria.renderCriteria());

        AbstractQuery<IndexingStatementsKey, String, String, byte[], QueryUser<AuthorizationLabel>, Collection<BigTableRow<IndexingStatementsKey, String, byte[]>>> query =
            AccumuloFactory.<String,String,String,byte[],AuthorizationLabel, IndexingStatementsKey>
        		createRegExQuery(
        				storageReaderAPI,
        				indxstatementKeySerializer,
        				sss,
        				sss,
        				noOpSerializer,
                        queryUser)
                .setBigtableRenderedCriteria(bigtableRendered)
                .setKeyspace(UCDTables.IndexingStatements.getName())
                .count(criteria.getCount());
                // Only SimpleRegexCriteria can set a start position; other criteria, or a null
                // start row, leave the key unset. For start row "abc" the key holds just a subject
                // term whose sign is "abc", and the row-scan serializer turns that partial key
                // into the starting row.
                if(criteria instanceof SimpleRegexCriteria){
                	SimpleRegexCriteria src = (SimpleRegexCriteria)criteria;
                	String startRow = src.getStartRow();
                	if(startRow != null){
	                	IndexingStatementsKey indxstatementsKey = IndexingStatementsKey.newBuilder()
	                			.subjectTerm(
	                					TermKey.newBuilder()
	                						.sign(startRow)
	                						.build()
	                					)
	                			.build();
	                	query.setKey(indxstatementsKey);
                	}
                }

        // The count limit, the rendered criteria and the optional start key are all applied before
        // execution.
        return query.execute();
    }
}
