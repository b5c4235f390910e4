/*
 * Reads track rows for a collection of track keys in one multiget against the TRACK keyspace. It
 * uses the injected storage reader with a track-key serializer, string family and qualifier
 * serializers, and raw byte values.
 */
package mil.peldaren.inscom.iep.ucd.query.track;

import bigtable.client.accumulo.dal.AccumuloFactory;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;
import bigtable.client.query.dal.StorageReaderAPI;
import bigtable.client.serialization.NoOpSerializer;
import bigtable.client.serialization.StringStringSerializer;

import java.util.Collection;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.TrackKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.track.TrackKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;

public class TrackByTrackIdsQuery {
    private StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI;
    private TrackKeyStringSerializer trackKeySerializer;
    private StringStringSerializer sss;
    private NoOpSerializer<byte[]> noOpSerializer;

    @Inject
    public TrackByTrackIdsQuery(StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI) {
        this.storageReaderAPI = storageReaderAPI;
        sss = StringStringSerializer.get();
        noOpSerializer = new NoOpSerializer<byte[]>();
        trackKeySerializer = TrackKeyStringSerializer.get();
    }

    /**
     * The QueryResult goes back to the caller unchanged: there is no empty-result substitution
     * here, unlike TermsByIdQuery.queryTermByIds. The ".*" column family regex returns all
     * families of each track row. The keyspace is passed as the UCDTables.TRACK value itself, not
     * through getName().
     */
    public QueryResult<Collection<BigTableRow<TrackKey, String, byte[]>>> queryTrackByTrackIds(Collection<TrackKey> trackKeys, QueryUser<AuthorizationLabel> queryUser)throws Exception {

        return AccumuloFactory.createMultigetSliceQuery(storageReaderAPI, trackKeySerializer, sss, sss, noOpSerializer, queryUser)
                                        .addSameKeyRange(trackKeys)
                                        .setColumnFamilyRegex(".*")
                                        .setKeyspace(UCDTables.TRACK)
                                        .execute();
    }
}
