/*
 * Declares the single track lookup: metadata for a collection of track keys, with the caller's
 * query user parameterised by authorization type A.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;

import java.util.Collection;
import java.util.List;

import mil.peldaren.inscom.iep.domain.model.track.Track;
import mil.peldaren.inscom.iep.domain.model.track.TrackKey;

public interface TrackDao<A> {
	Result<List<Track>> findTrackMetadataByTrackIds(Collection<TrackKey> trackIds, QueryUser<A> queryUser) throws Exception;
}
