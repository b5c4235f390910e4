/*
 * Converts a term mention to and from JSON with Gson, with a shared instance from get. The Gson
 * field is transient, so readObject rebuilds it after Java deserialization of this serializer.
 */
package mil.peldaren.inscom.iep.aa.model.serialization;

import bigtable.client.serialization.BigTableSerializer;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.ObjectInputStream;

import mil.peldaren.inscom.iep.domain.model.terms.TermMention;

/**
 * TermMentionStringSerializer is a implementation of BigTableSerializer<TermMention,String> which serializes a
 * TermMention object into a String.
 * 
 *
 */
public class TermMentionStringSerializer implements BigTableSerializer<TermMention, String> {

    private static final long serialVersionUID = 1L;

    private static final TermMentionStringSerializer instance = new TermMentionStringSerializer();

    /**
     * Left out of Java serialization; without the rebuild in readObject it would be null after
     * this serializer is deserialized.
     */
    private transient Gson gson = new Gson();

    @Override
    public TermMention deserialize(String json) {
        return gson.fromJson(json, TermMention.class);

    }

    @Override
    public String serialize(TermMention mention) {
        return gson.toJson(mention);
    }

    /**
     * Get singleton
     * @return singleton
     */
    public static TermMentionStringSerializer get() {
        return instance;
    }
    
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        gson = new Gson();
    }
}
