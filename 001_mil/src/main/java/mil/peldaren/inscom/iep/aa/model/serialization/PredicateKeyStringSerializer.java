/*
 * Converts a PredicateKey to the string modelLabel, delimiter, predicateLabel and splits such a
 * string back. The indexing statements key serializer uses it for the middle part of its key, and
 * serialized strings are lowercased.
 */
package mil.peldaren.inscom.iep.aa.model.serialization;

import bigtable.client.serialization.BigTableSerializer;

import mil.peldaren.inscom.iep.aa.model.serialization.exception.KeySerializationException;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;
import mil.peldaren.inscom.iep.domain.model.util.RowKey;

public class PredicateKeyStringSerializer implements BigTableSerializer<PredicateKey, String> {

    private static final long serialVersionUID = -2329697191819794738L;

    private static final PredicateKeyStringSerializer instance = new PredicateKeyStringSerializer();

    public static PredicateKeyStringSerializer get() {
        return instance;
    }

    @Override
    public PredicateKey deserialize(String key) {

        // Regex split without a limit drops trailing empty strings, so a key with an empty
        // predicate label gives one part and is rejected; exactly two parts are required.
        String[] keyString = key.split(RowKey.PredicateKey.getDelimiterString());

        PredicateKey.Builder builder = PredicateKey.newBuilder();
        if (keyString.length == 2) {
            String modelLabel = keyString[0];
            String predicateLabel = keyString[1];

            builder.modelLabel(modelLabel).predicateLabel(predicateLabel);
            return builder.build();
        } else {
            throw new KeySerializationException("Unable to generate a statement from the key.  There were extra parts to the intelligent key most likely "
                    + "meaning there was an extra delimiter in the signs, concepts, or predicate");
        }
    }

    @Override
    public String serialize(PredicateKey key) {
        StringBuilder sb = new StringBuilder();

        try {
            // A null key or label causes a NullPointerException that is rethrown as
            // KeySerializationException with the cause attached.
            sb.append(key.getModelLabel().toString());
            sb.append(RowKey.PredicateKey.getDelimiterString());
            sb.append(key.getPredicateLabel().toString());
        } catch (final Exception e) {
            throw new KeySerializationException("Unable to serialize key, make sure all fields are populated.", e);
        }

        // Example: model "Core" and predicate "hasPart" give "core" D "haspart", and deserialize
        // then returns the lowercased labels.
        return sb.toString().toLowerCase();
    }

}
