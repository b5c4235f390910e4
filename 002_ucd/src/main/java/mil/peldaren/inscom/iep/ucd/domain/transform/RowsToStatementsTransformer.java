/*
 * Converts rows keyed by StatementsKey into Statement objects, with one Statement for each column
 * family of a row except "Statistics". createStatements simply delegates to transform. Inside a
 * family, each column is decoded from bytes into a field map: "date" becomes a long and every
 * other column becomes a string. The map is then converted into a StatementMetadata by a shared
 * Jackson ObjectMapper. Each resulting metadata is paired with Terms and a Predicate rebuilt from
 * the row key.
 */
package mil.peldaren.inscom.iep.ucd.domain.transform;

import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.Result;
import bigtable.client.query.ResultImpl;
import bigtable.client.serialization.LongByteArraySerializer;
import bigtable.client.serialization.StringByteArraySerializer;
import bigtable.client.util.BigTableColumnUtil;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Inject;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import mil.peldaren.inscom.iep.domain.model.Predicate;
import mil.peldaren.inscom.iep.domain.model.SecurityMarked;
import mil.peldaren.inscom.iep.domain.model.Statement;
import mil.peldaren.inscom.iep.domain.model.Term;
import mil.peldaren.inscom.iep.domain.model.statements.StatementMetadata;
import mil.peldaren.inscom.iep.domain.model.statements.StatementStats;
import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;
import mil.peldaren.inscom.iep.ucd.security.MaxSecurityMarkingTransformer;

import org.apache.commons.collections15.Transformer;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class RowsToStatementsTransformer implements RowsToStatementsOperation, Transformer<Collection<BigTableRow<StatementsKey, String, byte[]>>, Result<List<Statement>>> {
    private StringByteArraySerializer defaultValueSerializer;
    private LongByteArraySerializer longByteArraySerializer;
    /**
     * Shared by every call to transform; the constructor configures it once, before any conversion
     * runs.
     */
    private ObjectMapper mapper = new ObjectMapper();
    private Function<Collection<? extends SecurityMarked>, String> securityLabelTransformer;

    /**
     * Guice uses this no-arg constructor, which chains to the other constructor with a
     * MaxSecurityMarkingTransformer.
     */
    @Inject
    public RowsToStatementsTransformer(){
        this(new MaxSecurityMarkingTransformer());
    }



    /* (non-Javadoc)
     * @see mil.peldaren.inscom.iep.ucd.domain.transform.RowsToStatementsOperation#createStatements(java.util.Collection)
     */
    public Result<List<Statement>> createStatements(Collection<BigTableRow<StatementsKey, String, byte[]>> btInputRows)
    {
        return transform(btInputRows);
    }

    public RowsToStatementsTransformer(Function<Collection<? extends SecurityMarked>, String> securityLabelTransformer) {
        defaultValueSerializer = StringByteArraySerializer.get();
        longByteArraySerializer = LongByteArraySerializer.get();
        this.securityLabelTransformer = securityLabelTransformer;
        // With this off, a column name that has no matching StatementMetadata property is dropped
        // instead of making convertValue throw.
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }



    /**
     * An empty collection gives an empty list. The output order follows the row order and then the
     * family order that getCfMap's map yields.
     */
    public Result<List<Statement>> transform(Collection<BigTableRow<StatementsKey, String, byte[]>> btInputRows){

        List<Statement> statements=Lists.newArrayList();

        for (BigTableRow<StatementsKey, String, byte[]> btRow : btInputRows) {

            // Groups the row's columns by column family so that each family can be turned into its
            // own metadata.
            Map<String, Collection<BigTableColumn<String, byte[]>>> cfMap = BigTableColumnUtil.getCfMap(btRow.getColumns());

            List<StatementMetadata> listMeta = Lists.newArrayList();
            for (Map.Entry<String, Collection<BigTableColumn<String, byte[]>>> entry : cfMap.entrySet()) {
                //skip stats column family, parse the others

                if(entry.getKey().equals("Statistics")){
                    // Statistics columns never become a Statement; only the remaining families are
                    // parsed.
                    continue;
                }

                StatementMetadata metadata = StatementMetadata.newBuilder().build();

                Map<String, Object> fieldMap = Maps.newHashMap();

                for (BigTableColumn<String, byte[]> col : entry.getValue()) {
                    String name = col.getName();
                    byte[] val = col.getValue();

                    // The date is decoded as a long so it reaches the mapper as a number; all
                    // other values go in as strings under their raw column names.
                    if(name.equals("date")){
                        long date = longByteArraySerializer.deserialize(val);
                        fieldMap.put(name, date);

                    } else {
                        String valStr = defaultValueSerializer.deserialize(val);
                        fieldMap.put(name, valStr);
                    }

                }

                //translate to StatementMetadata
                metadata  = mapper.convertValue(fieldMap, StatementMetadata.class);
                listMeta.add(metadata);

                // The key parts are rebuilt for each family, so the Statements from one row share
                // the same subject, object and predicate. For example, a row with families
                // "Statistics", "A" and "B" yields two Statements that differ only in metadata.
                Term subjectTerm=Term.newBuilder().key(btRow.getKey().getSubjectTerm()).build();
                Term objectTerm=Term.newBuilder().key(btRow.getKey().getObjectTerm()).build();
                Predicate predicate=Predicate.newBuilder().key(btRow.getKey().getPredicate()).build();

                Statement statement=new Statement(subjectTerm, objectTerm, predicate, metadata);

                statements.add(statement);

            }

        }

        // Statements from all rows are returned together in one flat list.
        return new ResultImpl<List<Statement>>(statements);
    }

    private StatementStats getEmptyStats() {
        return StatementStats.newBuilder().build();
    }
}
