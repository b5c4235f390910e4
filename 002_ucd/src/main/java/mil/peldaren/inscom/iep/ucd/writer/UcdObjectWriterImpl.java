/*
 * Writes one row to the object table, keyed by the serialized term key, with one column per given
 * statement. Each column's qualifier is the serialized statement key, its value is
 * Util.EMPTY_BYTES, and its visibility comes from that statement's security marking. The row is
 * built in memory first and then written in one storageWriter call under the "ObjectStatement"
 * family. A marking that cannot be converted, or any failure during the write, is rethrown as
 * UCDIOException.
 */
package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.model.AuthorizedBigTableColumn;
import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableRow;
import bigtable.client.model.BigTableRowImpl;
import bigtable.client.query.dal.StorageWriter;

import com.google.common.collect.Lists;

import java.util.List;

import javax.inject.Inject;

import jblocks.security.classification.InvalidClassificationException;

import mil.peldaren.inscom.iep.aa.model.serialization.StatementsKeySerializer;
import mil.peldaren.inscom.iep.aa.model.serialization.TermKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.Statement;
import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.security.SecurityLabelUtil;
import mil.peldaren.inscom.iep.ucd.util.Util;

/**
 * Implementation of {@link UcdObjectWriter}
 */
public class UcdObjectWriterImpl implements UcdObjectWriter {
	/**
	 * Set only through the injected constructor and used only for the single write at the end of
	 * writeToObjectIndex.
	 */
	private StorageWriter<String, String, byte[]> storageWriter;
	private TermKeyStringSerializer termSerializer = TermKeyStringSerializer.get();
	private StatementsKeySerializer statementKeySerializer = new StatementsKeySerializer();
	private SecurityLabelUtil securityLabelUtil = new SecurityLabelUtil();

	@Inject
	public UcdObjectWriterImpl(StorageWriter<String, String, byte[]> storageWriter) {
		this.storageWriter = storageWriter;
	}

	@Override
	public void writeToObjectIndex(TermKey termKey, List<Statement> statements) throws UCDIOException {
		String rowKey = termSerializer.serialize(termKey);
		List<BigTableColumn<String, byte[]>> columns = Lists.newArrayList();
		// An empty statement list still reaches the write below, with a row that has no columns.
		for(Statement statement: statements) {
			StatementsKey statementKey = statement.getKey();
			String visibilityString = null;
			try {
				// Visibility is worked out per statement, so columns in one row can carry
				// different visibilities. One invalid marking aborts the whole call before
				// anything is written.
				visibilityString = securityLabelUtil.capcoToVisibility(statement.getMetadata().getSecurityMarking());
			} catch (InvalidClassificationException e) {
				throw new UCDIOException("Error creating visibility string", e);
			}
			// The value is Util.EMPTY_BYTES, so the statement key in the qualifier is what the
			// index records.
			AuthorizedBigTableColumn<String, byte[]> column = new AuthorizedBigTableColumn<String, byte[]>(statementKeySerializer.serialize(statementKey), Util.EMPTY_BYTES, visibilityString);
			columns.add(column);
		}
		BigTableRow<String, String, byte[]> row = new BigTableRowImpl<>("ObjectStatement", rowKey, columns);
		try {
			storageWriter.write(UCDTables.OBJECT, "ObjectStatement", row);
		} catch (Exception e) {
			throw new UCDIOException("Error during write to object index", e);
		}
	}
}
