/*
 * Produces lowercase hex SHA-256 digests: the varargs form delegates to the list form, which
 * hashes the plain concatenation of its values, while the byte form hashes raw bytes.
 */
package mil.peldaren.inscom.iep.ucd.util;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Default hasher using {@link DigestUtils}
 *
 */
public class DigestUtilsSha256Delegate implements Hasher {

    private static final long serialVersionUID = -7305123664784051277L;

    @Override
    public String genHash(final CharSequence... values) {
        return genHash(Lists.newArrayList(Arrays.asList(values)));
    }

    @Override
    public String genHash(final List<CharSequence> values) {
        StringBuilder sb = new StringBuilder();
        for (CharSequence val : values) {
            // No separator is added, so ("ab","c") and ("a","bc") give the same hash.
            sb.append(val);
        }
        return DigestUtils.sha256Hex(sb.toString());
    }

    @Override
    public String genHash(final byte[] bytes) {
        return DigestUtils.sha256Hex(bytes);
    }
}
