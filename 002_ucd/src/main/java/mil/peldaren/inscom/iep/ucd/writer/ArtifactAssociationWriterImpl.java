/*
 * Stores one artifact association as a single cell in the artifact association table. The left
 * artifact key, the predicate and the right artifact key are each serialized to strings. The
 * predicate string becomes the column family and also the first argument of the row. The right key
 * string is both the column qualifier and the cell value, and the association's security marking
 * is converted into the cell's visibility. Results carry no update statuses.
 */
package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.AuthorizedBigTableColumn;
import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableRow;
import bigtable.client.model.BigTableRowImpl;
import bigtable.client.query.QueryUser;
import bigtable.client.query.dal.StorageWriter;
import bigtable.client.serialization.StringByteArraySerializer;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.ArtifactKeyStringSerializer;
import mil.peldaren.inscom.iep.aa.model.serialization.PredicateKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.ArtifactAssociation;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.security.SecurityLabelUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArtifactAssociationWriterImpl implements ArtifactAssociationWriter<AuthorizationLabel> {
	private final Logger logger = LoggerFactory.getLogger(getClass());

	private final ArtifactKeyStringSerializer artifactKeySerializer = ArtifactKeyStringSerializer.get();
	private final PredicateKeyStringSerializer predicateKeySerializer = PredicateKeyStringSerializer.get();
	private final StringByteArraySerializer stringSerializer = StringByteArraySerializer.get();
	private final StorageWriter<String, String, byte[]> storageWriter;
	private final SecurityLabelUtil securityLabelUtil;
	
	@Inject
	public ArtifactAssociationWriterImpl(final StorageWriter<String, String, byte[]> storageWriter) {
		this.securityLabelUtil = new SecurityLabelUtil();
		this.storageWriter = storageWriter;
	}
	
	/**
	 * The keys are serialized before the try block, so failures there reach the caller unwrapped.
	 * Anything that fails after that point, including the marking conversion and the store write,
	 * is raised as a UCDIOException that names the left key.
	 */
	@Override
	public WriteResults<ArtifactAssociation> write(final QueryUser<AuthorizationLabel> queryUser, final ArtifactAssociation assoc)
			throws UCDIOException, ConstraintException {
		ArtifactKey rowKey = assoc.getLeftArtifactKey();
		String artifactAssociationString = artifactKeySerializer.serialize(rowKey);
		PredicateKey predicate = assoc.getPredicateKey();
		ArtifactKey columnQualifier = assoc.getRightArtifactKey();
		String predicateKeyString = predicateKeySerializer.serialize(predicate);
		String associatedObjectString = artifactKeySerializer.serialize(columnQualifier);

		List<BigTableColumn<String, byte[]>> columns = Lists.newArrayList();

		try {
			String authLabel = this.securityLabelUtil.capcoToVisibility(assoc.getSecurityMarking());
			logger.debug("Set authorizations to {}", authLabel);
			AuthorizedBigTableColumn<String, byte[]> column = new AuthorizedBigTableColumn<String, byte[]>(associatedObjectString,
					this.stringSerializer.serialize(associatedObjectString), authLabel);
			column.setColumnFamily(predicateKeyString);
			columns.add(column);

			// The row carries exactly one column, so each call writes one cell.
			BigTableRow<String, String, byte[]> row = new BigTableRowImpl<String, String, byte[]>(predicateKeyString, artifactAssociationString,
					columns);
			this.storageWriter.write(UCDTables.ArtifactAssociation.getName(), row);
		} catch (Exception e) {
			throw new UCDIOException("Error during write of artifactassociation entry: " + artifactAssociationString, e);
		}
		// The status list is always empty; the result only hands back the input association.
		return new WriteResults<ArtifactAssociation>(new ArrayList<>(), assoc);
	}

	/**
	 * Does the same as the two-argument write; the stored cell comes only from the association, so
	 * the result is the same without a user.
	 */
	@Override
	public WriteResults<ArtifactAssociation> write(final ArtifactAssociation t) throws UCDIOException, ConstraintException {
		return this.write(null, t);
	}
}
