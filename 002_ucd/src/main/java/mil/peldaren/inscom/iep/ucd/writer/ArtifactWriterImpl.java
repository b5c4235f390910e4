/*
 * Writes an artifact to the artifacts table. It checks the content security marking, converts it
 * to a visibility, and lets ObjectBigTableMapper turn the artifact into rows, which are then
 * written one at a time. All three public write methods go through writeArtifact(Artifact,
 * QueryUser) and return the input with an empty status list.
 */
package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryUser;
import bigtable.client.query.dal.StorageWriter;

import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;

import mil.peldaren.inscom.iep.domain.model.Artifact;
import mil.peldaren.inscom.iep.ucd.UCDTables;
import mil.peldaren.inscom.iep.ucd.domain.mapper.ObjectBigTableMapper;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.security.SecurityLabelUtil;

import org.apache.commons.lang.StringUtils;

/**
 * The implementation of the Artifact Writer.
 * 
 */
public class ArtifactWriterImpl implements ArtifactWriter<AuthorizationLabel> {
	
	private StorageWriter<String, String, byte[]> storageWriter;
	private ObjectBigTableMapper objectBigTableMapper;
	
	private SecurityLabelUtil securityLabelUtil = new SecurityLabelUtil();
	
	@Inject
	public ArtifactWriterImpl(StorageWriter<String, String, byte[]> storageWriter, ObjectBigTableMapper objectBigTableMapper) {
		this.storageWriter = storageWriter;
		this.objectBigTableMapper = objectBigTableMapper;	
	}
	
	@Override
	public void writeArtifact(Artifact artifact, final QueryUser<AuthorizationLabel> queryUser) throws UCDIOException {
		try {
			String capcoMarking = artifact.getArtifactContent().getSecurity();
			// The blank check throws inside the try, so callers get it wrapped in UCDIOException
			// like any other failure.
			if(StringUtils.isBlank(capcoMarking)){
				throw new RuntimeException("Security Marking cannot be null or empty");
			}
			
			String visibility = this.securityLabelUtil.capcoToVisibility(capcoMarking); 
			
			// The mapper gets a one-element list and a single visibility that applies to every row
			// it produces.
			Collection<BigTableRow> bigtableRows = this.objectBigTableMapper.processDto(Lists.newArrayList(artifact), visibility);
			for (BigTableRow bigtableRow : bigtableRows) {
				// Rows are written in the order the mapper gives them; if one write fails, this
				// code does not undo the rows already written.
				this.storageWriter.write(UCDTables.ARTIFACTS, bigtableRow);
			}
		} catch (Exception e) {
			throw new UCDIOException(e);
		}
	}
	
	@Override
	public WriteResults<Artifact> write(final QueryUser<AuthorizationLabel> queryUser, final Artifact dto) throws UCDIOException{
		this.writeArtifact(dto, queryUser);
		return new WriteResults<Artifact>(new ArrayList<>(), dto);
	}

	@Override
	public WriteResults<Artifact> write(final Artifact dto) throws UCDIOException {
		this.writeArtifact(dto, null);
		return new WriteResults<Artifact>(new ArrayList<>(), dto);
	}

	@Override
	public WriteResults<Artifact> writeArtifact(final QueryUser<AuthorizationLabel> queryUser, final Artifact t) throws UCDIOException {
		this.writeArtifact(t, queryUser);
		return new WriteResults<Artifact>(new ArrayList<>(), t);
	}
}
