/*
 * Turns each BigTable row of a sentence query into one Sentence by sending its columns to three
 * handlers. Data-family columns fill SentenceData through DataHandler. Metadata-family columns
 * fill SentenceMetadata through MetadataHandler. Any other column whose qualifier equals
 * TERM_ID_CQ becomes one SentenceTermId through TermIdHandler. The handler instances are created
 * once per operation object and reused for every row and call. They hold only serializer
 * references and keep no per-row state.
 */
package mil.peldaren.inscom.iep.ucd.domain.transform;

import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.Result;
import bigtable.client.query.ResultImpl;
import bigtable.client.serialization.LongByteArraySerializer;
import bigtable.client.serialization.StringByteArraySerializer;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mil.peldaren.inscom.iep.aa.model.serialization.TermKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.sentence.Sentence;
import mil.peldaren.inscom.iep.domain.model.sentence.SentenceData;
import mil.peldaren.inscom.iep.domain.model.sentence.SentenceKey;
import mil.peldaren.inscom.iep.domain.model.sentence.SentenceMetadata;
import mil.peldaren.inscom.iep.domain.model.sentence.SentenceTermId;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.ucd.SentenceConstants;

public class BigTableRowToSentenceOperation implements RowToSentenceOperation {

	/**
	 * Decodes one data-family column into the SentenceData builder: the qualifier selects the enum
	 * case, text and artifact id are read as strings, start and end as longs, and any other case
	 * falls to default and leaves the builder unchanged.
	 */
	static class DataHandler {
	
		private StringByteArraySerializer stringSerializer = StringByteArraySerializer.get();
		private LongByteArraySerializer longSerializer = LongByteArraySerializer.get();
		
		public void apply(SentenceData.Builder builder, BigTableColumn<String, byte[]> column) {
			SentenceConstants.Data data = SentenceConstants.Data.asEnum(column.getName());
			byte[] value = column.getValue();
			
			switch(data) {
				case TEXT_CQ:
					builder.text(stringSerializer.deserialize(value));
					break;
				case ARTIFACT_ID_CQ:
					builder.artifactId(stringSerializer.deserialize(value));
					break;
				case END_CQ:
					builder.end(longSerializer.deserialize(value));
					break;
				case START_CQ:
					builder.start(longSerializer.deserialize(value));
					break;
				default:
					break;
			
			}
		
		}
	}
	
	/**
	 * Same pattern as DataHandler for metadata-family columns: author, extractor id, security
	 * marking and the content hash id are decoded as strings, the date as a long.
	 */
	static class MetadataHandler {
		
		private final LongByteArraySerializer longByteArraySerializer = 
													LongByteArraySerializer.get();
		private final StringByteArraySerializer stringByteArraySerializer = 
													StringByteArraySerializer.get();
		
		public void apply(SentenceMetadata.Builder builder, BigTableColumn<String, byte[]> column) {
			byte[] value = column.getValue();
			SentenceConstants.Metadata metadata = SentenceConstants.Metadata.asEnum(column.getName());
			switch(metadata) {
				case AUTHOR_CQ:
					builder.author(stringByteArraySerializer.deserialize(value));
					break;
				case EXTRACTOR_ID_CQ:
					builder.extractorId(stringByteArraySerializer.deserialize(value));
					break;
				case SECURITY_MARKING_CQ:
					builder.securityMarking(stringByteArraySerializer.deserialize(value));
					break;
				case DATE_CQ:
					builder.date(longByteArraySerializer.deserialize(value));
					break;
				case CTA_DATA_HASH:
					builder.ctaHashId(stringByteArraySerializer.deserialize(value)); 
				default:
					break;
			
			}
		}
	}

	/**
	 * The value bytes hold a TermKey in string form, so decoding takes two steps, bytes to string
	 * and then string to TermKey; the column family is kept with it as the term's family hash.
	 */
	static class TermIdHandler {

		private final TermKeyStringSerializer termKeySerializer = TermKeyStringSerializer.get();
		private final StringByteArraySerializer stringByteArraySerializer = StringByteArraySerializer.get();
		
		public void apply(SentenceTermId.Builder builder, BigTableColumn<String, byte[]> column) {
			byte[] value = column.getValue();
			String termKeyString = stringByteArraySerializer.deserialize(value);
			TermKey termKey = termKeySerializer.deserialize(termKeyString);
			builder.termColumnFamilyHash(column.getColumnFamily()).termId(termKey);
		
		}
	}

	private DataHandler dataHandler = new DataHandler();
	private MetadataHandler metadataHandler = new MetadataHandler();
	private TermIdHandler termIdHandler = new TermIdHandler();
	
	@Override
	public Result<List<Sentence>> createSentence(
			QueryResult<Collection<BigTableRow<SentenceKey, String, byte[]>>> input) {
		List<Sentence> results = Lists.newArrayList();

		for(BigTableRow<SentenceKey, String, byte[]> row : input.get()) {
			SentenceMetadata.Builder metadataBuilder = SentenceMetadata.Builder.newBuilder();
			SentenceData.Builder dataBuilder = SentenceData.Builder.newBuilder();
			List<SentenceTermId> termIds = new ArrayList<>();
			for(BigTableColumn<String, byte[]> column : row.getColumns()) {
				
				// The order of checks matters: a column in the data or metadata family is never
				// read as a term id even if its qualifier matches, and a column matching none of
				// the three branches is dropped.
				if(SentenceConstants.Data.equalsCF(column.getColumnFamily())) {
					dataHandler.apply(dataBuilder, column);
					
				}else if(SentenceConstants.Metadata.equalsCF(column.getColumnFamily())) {
					metadataHandler.apply(metadataBuilder, column);
					
				}else if(column.getName().equals(SentenceConstants.TERM_ID_CQ)) {
					// Each matching column gets a fresh builder, so a row with three term-id
					// columns yields three SentenceTermId entries in column order.
					SentenceTermId.Builder termIdBuilder = SentenceTermId.Builder.newBuilder();
					termIdHandler.apply(termIdBuilder, column); 
					termIds.add(termIdBuilder.build());
					
				}
			}
			// A row with no recognised columns still produces a Sentence, carrying its key and
			// data and metadata built from untouched builders.
			Sentence.Builder builder = Sentence.Builder.newBuilder();
			builder.sentenceKey(row.getKey());
			builder.sentenceData(dataBuilder.build()).sentenceMetadata(metadataBuilder.build());
			builder.termIds(termIds);
			results.add(builder.build());
		}
		return new ResultImpl<List<Sentence>>(results);
	}
}
