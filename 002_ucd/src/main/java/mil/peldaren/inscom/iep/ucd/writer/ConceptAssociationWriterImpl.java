/*
 * Stores a concept association as one cell and then runs the registered update handlers on it. The
 * subject concept key forms the row, the relationship predicate the column family and the object
 * concept key the column qualifier. The cell value is empty, and the security marking is converted
 * into the visibility. The statuses that UpdateHandlerUtils.runHandlers returns become the
 * statuses of the WriteResults.
 */
package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableFactory;
import bigtable.client.model.BigTableRowImpl;
import bigtable.client.query.QueryUser;
import bigtable.client.query.dal.StorageWriter;
import bigtable.client.serialization.StringByteArraySerializer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;
import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.ConceptKeyStringSerializer;
import mil.peldaren.inscom.iep.aa.model.serialization.PredicateKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.ConceptAssociation;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptKey;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.security.SecurityLabelUtil;
import mil.peldaren.inscom.ucd.spi.update.ConceptAssociationUpdateHandler;
import mil.peldaren.inscom.ucd.spi.update.UpdateStatus;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConceptAssociationWriterImpl implements ConceptAssociationWriter {

	private Logger logger = LoggerFactory.getLogger(getClass());
	
	private StorageWriter<String, String, byte[]> storageWriter;
	private ConceptKeyStringSerializer conceptKeySerializer = null;
	private PredicateKeyStringSerializer predicateKeySerializer = null;
	private StringByteArraySerializer stringByteArraySerializer = null;
	private SecurityLabelUtil securityLabelUtil = new SecurityLabelUtil();
	private Set<ConceptAssociationUpdateHandler> handlers = null;
	
	@Inject
	public ConceptAssociationWriterImpl(final StorageWriter<String, String, byte[]> storageWriter, @Nullable Set<ConceptAssociationUpdateHandler> handlers) {
		this.storageWriter = storageWriter;
		// @Nullable lets injection pass null when no handler set is bound; replacing it with an
		// empty set means runHandlers never receives null.
		this.handlers = handlers == null ? new HashSet<>() : handlers;

		this.conceptKeySerializer = ConceptKeyStringSerializer.get();
		this.predicateKeySerializer = PredicateKeyStringSerializer.get();
		this.stringByteArraySerializer = StringByteArraySerializer.get();
	}

	private void writeConceptAssociation(final ConceptAssociation conceptAssociation) throws UCDIOException, ConstraintException {
		// Logging each association at debug level before the write lets a failing entry be matched
		// to its input.
		logger.debug("Writing concpetAssociation {}", conceptAssociation);
		ConceptKey subjectKey = conceptAssociation.getSubjectConcept();
		ConceptKey objectKey = conceptAssociation.getObjectConcept();
		PredicateKey predicateKey = conceptAssociation.getRelationship();
		
		try {
			String capcoMarking = conceptAssociation.getSecurityMarking();
			// A blank marking throws inside the try, so it reaches callers as a UCDIOException
			// that names the association.
			if(StringUtils.isBlank(capcoMarking)){
				throw new RuntimeException("Security Marking cannot be null or empty");
			}
			String authLabel = this.securityLabelUtil.capcoToVisibility(capcoMarking); // TODO validate
			
			String row = this.conceptKeySerializer.serialize(subjectKey);
			String cf = predicateKeySerializer.serialize(predicateKey);
			String cq = this.conceptKeySerializer.serialize(objectKey);
			// The value is empty because the association is fully carried by the row, family and
			// qualifier.
			byte[] val = this.stringByteArraySerializer.serialize("");
			BigTableColumn<String, byte[]> bigTableColumn = BigTableFactory.createBigTableColumn(cq, val, authLabel);
			BigTableRowImpl<String, String, byte[]> bigTableRow = BigTableFactory.createBigTableRow(cf, row, bigTableColumn);
			// Each call writes exactly one cell to the concept association table.
			this.storageWriter.write(UCDTables.CONCEPT_ASSOCIATION, bigTableRow);
			
		} catch (Exception e) {
			throw new UCDIOException("Error during write of concept association entry: " + conceptAssociation, e);
		}
	}

	@Override
	public WriteResults<ConceptAssociation> write(final ConceptAssociation t) throws UCDIOException, ConstraintException {
		// Passes a null user, which runHandlers then hands to every handler.
		return this.write(null, t);
	}

	@Override
	public WriteResults<ConceptAssociation> write(final QueryUser<AuthorizationLabel> queryUser, final ConceptAssociation t)
			throws UCDIOException, ConstraintException {
		// Handlers run only after the store write has returned; if the write fails it throws
		// first, and no handler sees the association.
		this.writeConceptAssociation(t);
		// The handler statuses are returned unchanged as the status list of the result.
		List<UpdateStatus> statuses = UpdateHandlerUtils.runHandlers(this.handlers, queryUser, t);
		return new WriteResults<ConceptAssociation>(statuses, t);
	}
}
