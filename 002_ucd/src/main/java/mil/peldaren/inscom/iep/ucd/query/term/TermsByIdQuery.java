/*
 * Reads rows from the Terms table for one term key or several, using the injected storage reader
 * and a fixed set of serializers. Each query method builds a query through AccumuloFactory, points
 * it at the Terms keyspace and runs it. The results are reshaped into BigTableRow objects. The
 * single-key paths wrap the returned columns in a row themselves. The multi-key path returns the
 * rows the query produced, or an empty list in their place.
 */
package mil.peldaren.inscom.iep.ucd.query.term;

import bigtable.client.accumulo.dal.AccumuloFactory;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableFactory;
import bigtable.client.model.BigTableRow;
import bigtable.client.model.BigTableRowImpl;
import bigtable.client.query.AbstractQuery;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;
import bigtable.client.query.dal.StorageReaderAPI;
import bigtable.client.serialization.NoOpSerializer;
import bigtable.client.serialization.StringStringSerializer;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.TermKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;

import org.apache.commons.collections.CollectionUtils;

public class TermsByIdQuery {
    /**
     * Only the storage reader comes from injection; the constructor fills the serializer fields
     * below, and all three query methods share them.
     */
    private StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI;
    private TermKeyStringSerializer termKeySerializer;
    /**
     * Used for both the column family and the qualifier positions in every query factory call.
     */
    private StringStringSerializer sss;
    /**
     * Cell values stay raw byte arrays, so callers decode the contents of each column.
     */
    private NoOpSerializer<byte[]> noOpSerializer;

    @Inject
    public TermsByIdQuery(StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI) {
        this.storageReaderAPI = storageReaderAPI;
        sss = StringStringSerializer.get();
        noOpSerializer = new NoOpSerializer<byte[]>();
        termKeySerializer = TermKeyStringSerializer.get();
    }

    /**
     * Reads every column of one term, with no column family filter. The result is always a
     * one-element list, even when the term has no columns; in that case the single row holds an
     * empty column list.
     */
    public Collection<BigTableRow<TermKey, String, byte[]>> queryTermById (TermKey termKey,
                    QueryUser<AuthorizationLabel> queryUser)throws Exception{

        QueryResult<Collection<BigTableColumn<String, byte[]>>> termByIdResult =
                        AccumuloFactory.createColumnSliceQuery(storageReaderAPI, termKeySerializer, sss, sss, noOpSerializer, queryUser)
                                        .setKey(termKey)
                                        .setKeyspace(UCDTables.Terms.getName())
                                        .execute();

        List<BigTableRow<TermKey, String, byte[]>> collectionBtRow = Lists.newArrayList();
        // Passes null in the slot where the three-argument overload below passes the column
        // family, because these columns may span any family.
        collectionBtRow.add(BigTableFactory.createBigTableRow(null, termKey,
                        Lists.newArrayList(termByIdResult.get())));

        return collectionBtRow;
    }

    /**
     * Fetches many terms in one multiget; the ".*" column family regex matches every family, so
     * each row carries all of its columns.
     */
    public Collection<BigTableRow<TermKey, String, byte[]>> queryTermByIds(Collection<TermKey> termKeys,
                    QueryUser<AuthorizationLabel> queryUser)throws Exception {

        final AbstractQuery<TermKey, String, String, byte[], QueryUser<AuthorizationLabel>, Collection<BigTableRow<TermKey, String, byte[]>>> termQuery =
                        AccumuloFactory.createMultigetSliceQuery(storageReaderAPI, termKeySerializer, sss, sss, noOpSerializer, queryUser)
                                        .addSameKeyRange(termKeys)
                                        .setColumnFamilyRegex(".*")
                                        .setKeyspace(UCDTables.Terms.getName());

        QueryResult<Collection<BigTableRow<TermKey, String, byte[]>>> termQueryResult = termQuery.execute();

        final Collection<BigTableRow<TermKey, String, byte[]>> cols = termQueryResult.get();

        // CollectionUtils.isEmpty is true for both null and empty, so callers get an empty list
        // instead of null.
        if (CollectionUtils.isEmpty(cols)) {
            return Lists.newArrayList();
        }

        return cols;
    }

    /**
     * Same lookup as the single-key overload, but restricted to one column family, and returns
     * null rather than an empty row when that family has no columns for the key.
     */
    public BigTableRow<TermKey, String, byte[]> queryTermById(TermKey termKey, String columnFamilyHash,
                    QueryUser<AuthorizationLabel> queryUser) throws Exception {
        QueryResult<Collection<BigTableColumn<String, byte[]>>> termByIdResult =
                        AccumuloFactory.createColumnSliceQuery(storageReaderAPI, termKeySerializer, sss, sss,
                                        noOpSerializer, queryUser)
                                        .setKey(termKey)
                                        .setKeyspace(UCDTables.Terms.getName())
                                        .addColumnFamily(columnFamilyHash).execute();
        Iterator<BigTableColumn<String, byte[]>> iterator = termByIdResult.get().iterator();
        // hasNext only peeks, so Lists.newArrayList(iterator) still copies every column, including
        // the first.
        if (iterator.hasNext()) {
            return new BigTableRowImpl<>(columnFamilyHash,  termKey,  Lists.newArrayList(iterator));
        }
        return null;
    }

}
