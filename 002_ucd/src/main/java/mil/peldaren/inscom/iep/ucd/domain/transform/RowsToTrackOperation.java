/*
 * Declares the operation that turns a query result of rows keyed by TrackKey into a list of Track
 * objects; implementations may throw IOException.
 */
package mil.peldaren.inscom.iep.ucd.domain.transform;

import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.Result;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import mil.peldaren.inscom.iep.domain.model.track.Track;
import mil.peldaren.inscom.iep.domain.model.track.TrackKey;

public interface RowsToTrackOperation
{
    public abstract Result<List<Track>> createTrackData(QueryResult<Collection<BigTableRow<TrackKey, String, byte[]>>> queryResult)
            throws IOException;

}
