package mil.peldaren.inscom.iep.ucd.domain.transform;

import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.Result;
import bigtable.client.query.ResultImpl;
import bigtable.client.serialization.BigTableSerializer;
import bigtable.client.serialization.LongByteArraySerializer;
import bigtable.client.serialization.StringByteArraySerializer;
import bigtable.client.util.BigTableColumnUtil;

import com.google.common.base.Function;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimaps;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.ObjectByteArraySerializer;
import mil.peldaren.inscom.iep.domain.model.Term;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermMention;
import mil.peldaren.inscom.iep.domain.model.terms.TermMetadata;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Get all the deets for the rows.  This will get properties for the
 * rows.
 */
public class RowsToTermsTransformer implements RowsToTermsOperation {

	private Logger logger=LoggerFactory.getLogger(this.getClass());

	private BigTableSerializer<String, byte[]> defaultValueSerializer;
	private BigTableSerializer<Long, byte[]> longByteArraySerializer;
	private BigTableSerializer<TermMention, byte[]> termMentionSerializer;
	/**
	 * Shared instance using the string and long serializers from their get() methods.
	 */
	private final static RowsToTermsTransformer DEFAULT_INSTANCE=new RowsToTermsTransformer();
	private Gson gson = new Gson();

	/**
	 * return the default instance of this row mapper. Local definition of the
	 * value serializer
	 */
	public static final RowsToTermsTransformer getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}
	private RowsToTermsTransformer() {
		this(StringByteArraySerializer.get(), LongByteArraySerializer.get());
	}
	@Inject
	public RowsToTermsTransformer(BigTableSerializer<String, byte[]> valueSerializer,
			BigTableSerializer<Long, byte[]> longBigTableSerializer) {
		defaultValueSerializer = valueSerializer;
		longByteArraySerializer = longBigTableSerializer;
		// "mention" column values are decoded into TermMention objects, not strings.
		termMentionSerializer = new ObjectByteArraySerializer<>(
				TermMention.class);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see mil.peldaren.inscom.iep.ucd.domain.transform.RowsToTermsOperation#
	 * createTerms(java.util.Collection)
	 *
	 * NOTE: Multiple incoming records will be created for each concept.
	 *       They need to have the SAME TermKey.
	 */
	@Override
	public Result<List<Term>> createTerms(
			Collection<BigTableRow<TermKey, String, byte[]>> btTermRows) {
		List<Term> terms = Lists.newArrayList();
		// Empty input returns an empty result before any grouping.
		if (btTermRows.size() == 0) {
			return new ResultImpl<List<Term>>(terms);
		}

		List<String> securityLabels=new ArrayList<>();
		// Keys come in order of first appearance, and each key's rows keep their input order.
		for (Map.Entry<TermKey, Collection<BigTableRow<TermKey, String, byte[]>>> termEntry : groupByTermKey(
				btTermRows).asMap().entrySet()) {

			List<TermMetadata> metadataList = Lists.newLinkedList();

			for (BigTableRow<TermKey, String, byte[]> btRow : termEntry
					.getValue()) {

				// Get all the column families in a map of <CF, Columns>
				Map<String, Collection<BigTableColumn<String, byte[]>>> cfMap = BigTableColumnUtil
						.getCfMap(btRow.getColumns());

				// Create the term metadata for each column family
				for (Map.Entry<String, Collection<BigTableColumn<String, byte[]>>> entry : cfMap
						.entrySet()) {
					Map<String, Object> fieldMap = Maps.newHashMap();
					// Default mention for a column family with no "mention" column.
					TermMention mentionObj = new TermMention();

					// For each column qualifier in the column family, retrieve
					// it's value and add it to the map, which will be toJson
					// semi-transformed
					for (BigTableColumn<String, byte[]> col : entry.getValue()) {
						String name = col.getName();
						byte[] val = col.getValue();

						logger.debug("Adding column qualifier {} to the field map", name);
						// The mention goes on the metadata object after conversion, not into the
						// field map.
						if(name.equals("mention")){
							//deserialize & assign
							mentionObj = termMentionSerializer.deserialize(val);

						} else if (name.equals("date")) {
							// put the date as a long in the field map
							long date = longByteArraySerializer.deserialize(val);
							logger.debug("Adding date long value of {}", date);
							fieldMap.put(name, date);

						} else {
							// put all other properties as strings in the field
							// map
							String valStr = defaultValueSerializer
									.deserialize(val);
							// Names are renamed before they become JSON field names. Only
							// artifactKey_sign changes.
							fieldMap.put(translateColumnNameToPropertyName(name) , valStr);
						}

					}// for column

					// Translate the map to JSON evilness, then to TermMetadata
					TermMetadata termMetadata = gson.fromJson(gson.toJson(fieldMap),
							TermMetadata.class);
					// Set after the Gson round trip, so it replaces whatever mention the
					// conversion left.
					termMetadata.setMention(mentionObj);
					metadataList.add(termMetadata);
					securityLabels.add(termMetadata.getSecurityMarking());
				}// for column family

			} // For BigTableRow

			// Uses TermMetadata's natural ordering, so one key's terms come out in that order
			// rather than row order.
			Collections.sort(metadataList);

			if(metadataList.size()>0){
				for (TermMetadata meta : metadataList) {
					// Each term gets its own clone of the key, so terms never share a key
					// instance.
					terms.add(new Term(termEntry
							.getKey().clone(),meta));
				}
			}
		} // For Term Entry

		return new ResultImpl<List<Term>>(terms);
	}

	/**
	 * Removes underscores so the class can be built.
	 * @param columnName
	 * @return
	 */
	private String translateColumnNameToPropertyName(String columnName) {
		// For example, "artifactKey_sign" becomes "artifactKeySign". Every other name passes
		// through unchanged.
		if("artifactKey_sign".equals(columnName))
			return "artifactKeySign";
		else
			return columnName;
	}

	private ListMultimap<TermKey, BigTableRow<TermKey, String, byte[]>> groupByTermKey(
			Collection<BigTableRow<TermKey, String, byte[]>> rowsToGroup) {
		Function<BigTableRow<TermKey, String, byte[]>, TermKey> termKeyFunction=new Function<BigTableRow<TermKey,String,byte[]>, TermKey>() {

			@Override
			public TermKey apply(@Nullable BigTableRow<TermKey, String, byte[]> input) {
				return input.getKey();
			}
		};
		// Multimaps.index returns an ImmutableListMultimap, so the result cannot be modified. A
		// row with a null key makes it throw.
		return Multimaps.index(
				rowsToGroup, termKeyFunction);
	}

}
