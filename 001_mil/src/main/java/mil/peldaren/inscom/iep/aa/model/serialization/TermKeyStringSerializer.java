/*
 * Converts a term key to a lowercase string of sign, model and concept joined by the term-key
 * delimiter, and parses such a string back. Both directions reject a blank sign, concept or model
 * with a KeySerializationException, and parsing also requires exactly three parts. The
 * statement-key serializer uses these strings as its subject and object parts.
 */
package mil.peldaren.inscom.iep.aa.model.serialization;

import bigtable.client.serialization.BigTableSerializer;

import java.util.Arrays;

import mil.peldaren.inscom.iep.aa.model.serialization.exception.KeySerializationException;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.domain.model.util.RowKey;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * TermKeyStringSerializer is an implementation of BigTableSerializer<TermKey,String> which serializes/deserializes a
 * TermKey into a key string
 * 
 */
public class TermKeyStringSerializer implements BigTableSerializer<TermKey, String> {
    private static final long serialVersionUID = 6465861546980025393L;
    
    /**
     * Holds no state, so one shared instance can serve all callers.
     */
    private static final TermKeyStringSerializer instance = new TermKeyStringSerializer();

    /**
     * Get singleton
     * 
     * @return singleton
     */
    public static TermKeyStringSerializer get() {
        return instance;
    }

    @Override
    public TermKey deserialize(String key) {
        // A key built from sign apple, model geo and concept city splits back into apple, geo,
        // city; a sign holding the delimiter gives four parts and is rejected below.
        String[] keyString = key.split(RowKey.TermKey.getDelimiterString());
        if (keyString.length == 3) {
            TermKey.Builder builder = TermKey.newBuilder();

            String sign = keyString[0];
            String modelLabel = keyString[1];
            String conceptLabel = keyString[2];

            // Checks run sign, concept, model, so when several parts are blank the error names the
            // sign first.
            if (StringUtils.isBlank(sign)) {
                throw new KeySerializationException("Unable to serialize key, sign must be a non-empty string");
            }
            if (StringUtils.isBlank(conceptLabel)) {
                throw new KeySerializationException("Unable to serialize key, concept must be a non-empty string");
            }
            if (StringUtils.isBlank(modelLabel)) {
                throw new KeySerializationException("Unable to serialize key, model must be a non-empty string");
            }

            builder.sign(sign).model(modelLabel).concept(conceptLabel);
            return builder.build();
        } else {
            // The message lists the parts that were found, which shows where an extra or missing
            // delimiter fell.
            String errorResult = "";
            if (keyString != null) {
                errorResult = Arrays.toString(keyString);
            }
            throw new KeySerializationException("Unable to generate a term from the key."
                    + "  There were extra parts to the intelligent key most likely meaning there was an extra delimiter in the sign, model, or concept.\n"
                    + "Values were " + errorResult);
        }
    }

    @Override
    public String serialize(TermKey key) {
        // Validation comes before any appending, so a blank field never yields a partial string.
        if (StringUtils.isBlank(key.getSign())) {
            throw new KeySerializationException("Unable to serialize key, sign must be a non-empty string");
        }
        if (StringUtils.isBlank(key.getConcept())) {
            throw new KeySerializationException("Unable to serialize key, concept must be a non-empty string");
        }
        if (StringUtils.isBlank(key.getModel())) {
            throw new KeySerializationException("Unable to serialize key, model must be a non-empty string");
        }
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(key.getSign());
            sb.append(RowKey.TermKey.getDelimiterString());
            sb.append(key.getModel());
            sb.append(RowKey.TermKey.getDelimiterString());
            sb.append(key.getConcept());
        } catch (Exception e) {
            throw new KeySerializationException("Unable to serialize key, make sure all fields are populated.");
        }
        // A term with sign Apple is stored, and later parsed, as apple.
        return sb.toString().toLowerCase();
    }
}
