/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.accumulo.dal;

import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.AbstractMultigetSliceQuery;
import bigtable.client.query.AbstractQuery;
import bigtable.client.query.AbstractSliceQuery;
import bigtable.client.query.QueryUser;
import bigtable.client.query.dal.StorageReaderAPI;
import bigtable.client.serialization.BigTableSerializer;

import java.util.Collection;

/**
 * Creates queries over a reader. SK, SCF, SN, SV and A are the reader's stored types and label
 * type; K is the domain row-key type. Keys go through the key serializer, families given to the
 * query through the family serializer; read names and values come back through the name and value
 * serializers, and read families stay in their stored form.
 */
public final class AccumuloFactory {

    private AccumuloFactory() {
    }

    public static <SK, SCF, SN, SV, A, K> AbstractSliceQuery<K, SCF, SN, SV, QueryUser<A>, Collection<BigTableColumn<SN, SV>>> createColumnSliceQuery(
            StorageReaderAPI<SK, SCF, SN, SV, A> reader, BigTableSerializer<K, SK> keySerializer,
            BigTableSerializer<SCF, SCF> cfSerializer, BigTableSerializer<SN, SN> nameSerializer,
            BigTableSerializer<SV, SV> valueSerializer, QueryUser<A> queryUser) {
        return new AccumuloSliceQuery<SK, SCF, SN, SV, A, K>(new QueryScan<SK, SCF, SN, SV, A, K>(reader,
                keySerializer, cfSerializer, nameSerializer, valueSerializer), queryUser);
    }

    public static <SK, SCF, SN, SV, A, K> AbstractMultigetSliceQuery<K, SCF, SN, SV, QueryUser<A>, Collection<BigTableRow<K, SN, SV>>> createMultigetSliceQuery(
            StorageReaderAPI<SK, SCF, SN, SV, A> reader, BigTableSerializer<K, SK> keySerializer,
            BigTableSerializer<SCF, SCF> cfSerializer, BigTableSerializer<SN, SN> nameSerializer,
            BigTableSerializer<SV, SV> valueSerializer, QueryUser<A> queryUser) {
        return new AccumuloMultigetSliceQuery<SK, SCF, SN, SV, A, K>(new QueryScan<SK, SCF, SN, SV, A, K>(reader,
                keySerializer, cfSerializer, nameSerializer, valueSerializer), queryUser);
    }

    public static <SK, SCF, SN, SV, A, K> AbstractQuery<K, SCF, SN, SV, QueryUser<A>, Collection<BigTableRow<K, SN, SV>>> createRegExQuery(
            StorageReaderAPI<SK, SCF, SN, SV, A> reader, BigTableSerializer<K, SK> keySerializer,
            BigTableSerializer<SCF, SCF> cfSerializer, BigTableSerializer<SN, SN> nameSerializer,
            BigTableSerializer<SV, SV> valueSerializer, QueryUser<A> queryUser) {
        return new AccumuloRegExQuery<SK, SCF, SN, SV, A, K>(new QueryScan<SK, SCF, SN, SV, A, K>(reader,
                keySerializer, cfSerializer, nameSerializer, valueSerializer), queryUser);
    }
}
