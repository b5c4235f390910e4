/*
 * Looks up track metadata by track keys for callers labelled with AuthorizationLabel. The row
 * fetch goes to an injected track-by-ids query, and the conversion of those rows into Track
 * objects goes to an injected transform operation.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.ResultImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.domain.model.track.Track;
import mil.peldaren.inscom.iep.domain.model.track.TrackKey;
import mil.peldaren.inscom.iep.ucd.domain.transform.RowsToTrackOperation;
import mil.peldaren.inscom.iep.ucd.query.track.TrackByTrackIdsQuery;

public class TrackBigTableDao implements TrackDao<AuthorizationLabel> {

  private TrackByTrackIdsQuery trackByIdQuery;
  private RowsToTrackOperation rowsToTrackOperation;

  @Inject
  public TrackBigTableDao(TrackByTrackIdsQuery trackByIdQuery, RowsToTrackOperation rowsToTrackOperation) {
    this.trackByIdQuery = trackByIdQuery;
    this.rowsToTrackOperation = rowsToTrackOperation;
  }

  @Override
  public Result<List<Track>> findTrackMetadataByTrackIds(Collection<TrackKey> trackIds,
          QueryUser<AuthorizationLabel> queryUser)
          throws Exception {
    QueryResult<Collection<BigTableRow<TrackKey, String, byte[]>>> result = trackByIdQuery.queryTrackByTrackIds(trackIds,
            queryUser);
    // A null or empty row collection short-circuits to an empty list, so the transform runs only
    // when at least one row came back.
    if (result.get() == null || result.get().size() == 0) {
      return new ResultImpl<List<Track>>(new ArrayList<Track>());
    }

    // The whole QueryResult, not just its rows, goes to the transform, which builds the Result
    // returned to the caller.
    return rowsToTrackOperation.createTrackData(result);
  }

}
