/*
 * Turns a statement key into one lowercase string and back: the subject term, predicate and object
 * term are each encoded by the shared term and predicate serializers, then joined with the
 * statement-key delimiter. Parsing reverses this, so it works only when none of the three encoded
 * parts itself contains that delimiter.
 */
package mil.peldaren.inscom.iep.aa.model.serialization;

import bigtable.client.serialization.BigTableSerializer;

import mil.peldaren.inscom.iep.aa.model.serialization.exception.KeySerializationException;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;
import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.domain.model.util.RowKey;

/**
 * 
 * StatementsKeySerializer is an implementation of BigTableSerializer<StatementsKey,String> which serializes/deserializes 
 * a StatementsKey into a key string.
 * 
 *
 */
public class StatementsKeySerializer implements BigTableSerializer<StatementsKey,String> {

    private static final long serialVersionUID = 73988703369065423L;

    private static final TermKeyStringSerializer termKeySerializer = new TermKeyStringSerializer();

    private static final PredicateKeyStringSerializer predicateKeySerializer = new PredicateKeyStringSerializer();

    @Override
    public StatementsKey deserialize (String key) {
        String[] keyString = key.split(RowKey.StatementKey.getDelimiterString());
        StatementsKey.Builder builder = new StatementsKey.Builder();
        // Exactly three parts are needed, read back as subject, predicate and object. Because
        // serialize lowercases everything, the rebuilt key carries lowercase signs, labels and
        // concepts, not the original case.
        if (keyString.length == 3) {
            TermKey ancestorKey = termKeySerializer.deserialize(keyString[0]);
            PredicateKey predicateKey = predicateKeySerializer.deserialize(keyString[1]);
            TermKey assocKey = termKeySerializer.deserialize(keyString[2]);
            // A new predicate key is built from just the model label and predicate label of the
            // parsed one.
            builder.predicate(PredicateKey.newBuilder().modelLabel(predicateKey.getModelLabel()).predicateLabel(predicateKey.getPredicateLabel()).build());
            builder.subjectTerm(ancestorKey).objectTerm(assocKey);
            return builder.build();   
        }
        else {
            throw new KeySerializationException("Unable to generate a statement from the key."
                    + "  There were extra parts to the intelligent key most likely meaning there was an extra delimiter in the signs, concepts, or predicate");
        }
    }

    @Override
    public String serialize (StatementsKey key) {
        PredicateKey predicate = key.getPredicate();
        TermKey ancestorTerm = key.getSubjectTerm();
        TermKey assocTerm = key.getObjectTerm();
        StringBuilder sb = new StringBuilder();
        try {
            // The order subject, predicate, object must match the index order read in deserialize.
            sb.append(termKeySerializer.serialize(ancestorTerm));
            sb.append(RowKey.StatementKey.getDelimiterString());
            sb.append(predicateKeySerializer.serialize(predicate));
            sb.append(RowKey.StatementKey.getDelimiterString());
            sb.append(termKeySerializer.serialize(assocTerm));
        }
        catch (Exception e) {
            // Failures from the nested serializers, such as a blank sign, concept or model
            // rejected by the term serializer, are rewrapped here with the cause kept.
            throw new KeySerializationException("Unable to serialize key, make sure all fields are populated.", e);
        }
        // Keys that differ only by case map to the same string.
        return sb.toString().toLowerCase();
    }
}
