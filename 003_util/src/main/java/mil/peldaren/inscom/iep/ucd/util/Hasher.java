package mil.peldaren.inscom.iep.ucd.util;

import java.io.Serializable;
import java.util.List;

/**
 * Calculates a hash of the given values
 *
 */
public interface Hasher extends Serializable {

    /**
     * Generates a hash of the given values.
     *
     * @param values CharSequence
     * @return the hash of the given values
     */
    String genHash(CharSequence ... values);

    /**
     * Generates a hash of the given values.
     *
     * @param values List<CharSequence>
     * @return the hash of the given values
     */
    String genHash(List<CharSequence> values);

    /**
     * Generates a hash of the given values.
     *
     * @param bytes
     * @return the hash of the given bytes
     */
    String genHash(byte[] bytes);
}
