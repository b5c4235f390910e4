/*
 * Converts track query rows into Track objects, one per row, each keyed by its row key. From the
 * columns it reads only the security marking: buildTrack scans a row for the Generic_Metadata
 * family, and addDynamicProperty sets the marking when the qualifier is security_marking.
 */
package mil.peldaren.inscom.iep.ucd.domain.transform;

import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.Result;
import bigtable.client.query.ResultImpl;
import bigtable.client.serialization.StringByteArraySerializer;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import mil.peldaren.inscom.iep.domain.model.track.Track;
import mil.peldaren.inscom.iep.domain.model.track.TrackKey;
import mil.peldaren.inscom.iep.domain.model.track.TrackMetadata;

public class BigTableRowsToTrackOperation implements RowsToTrackOperation {

	@Override
	public Result<List<Track>> createTrackData(
			QueryResult<Collection<BigTableRow<TrackKey, String, byte[]>>> trackQueryResult) throws IOException {
		Collection<BigTableRow<TrackKey, String, byte[]>> rows = trackQueryResult.get();
		List<Track> resultsList = Lists.newArrayList();
		// A null or empty row collection yields an empty list rather than an error.
		if(rows==null || rows.size()==0)
			return new ResultImpl<List<Track>>(resultsList);
	
		for(BigTableRow<TrackKey, String, byte[]> row: rows){
			Track track = buildTrack(row);
			resultsList.add(track);
		}
		return new ResultImpl<List<Track>>(resultsList);
	}
	
	private Track buildTrack(BigTableRow<TrackKey, String, byte[]> row) throws IOException
	{
		List<BigTableColumn<String, byte[]>> columns = row.getColumns();
		TrackMetadata.Builder metadataBuilder = TrackMetadata.newBuilder();
		Track.Builder trackBuilder = Track.newBuilder(row.getKey());
		// A row without columns still becomes a Track, with metadata built from an empty builder.
		if(columns==null || columns.size()==0)
			return trackBuilder.trackMetadata(metadataBuilder.build()).build();
		
		for (BigTableColumn<String, byte[]> column : columns) {
			String columnFamily = column.getColumnFamily();
			if(columnFamily.equals("Generic_Metadata"))
				addDynamicProperty(column.getName(), column.getValue(),metadataBuilder);
		}
		return trackBuilder.trackMetadata(metadataBuilder.build()).build();
	}

	/**
	 * The value is decoded as a string before the qualifier is checked, and any property other
	 * than security_marking is ignored.
	 */
	private void addDynamicProperty(String property, byte[] valueBytes, TrackMetadata.Builder builder) throws IOException {
		String value = StringByteArraySerializer.get().deserialize(valueBytes);
		if(property.equals("security_marking"))
		{
			builder.securityMarking(value);
		}
	}
}
