/*
 * Stand-in for the in-house cloudbase classification library (cloudbase.classification), which
 * cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package cloudbase.classification;

import java.util.List;

import jblocks.security.classification.Classification;
import jblocks.security.classification.InvalidClassificationException;

/** Turns classifications into Accumulo column visibility expressions. */
public final class CloudbaseClassificationUtil {

    private CloudbaseClassificationUtil() {
    }

    /**
     * The classification's tokens joined with &amp;, REL TO countries as one OR group: e.g.
     * {@code U}, {@code TS&SI&USA} (TOP SECRET//SI//NOFORN), {@code S&(USA|GBR)}.
     */
    public static String generateCloudbaseVisibilityString(Classification classification) throws InvalidClassificationException {
        StringBuilder sb = new StringBuilder(String.join("&", classification.getAccessTokens()));
        List<String> releaseTokens = classification.getReleaseTokens();
        if (!releaseTokens.isEmpty()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            if (releaseTokens.size() == 1) {
                sb.append(releaseTokens.get(0));
            } else {
                sb.append('(').append(String.join("|", releaseTokens)).append(')');
            }
        }
        if (sb.length() == 0) {
            throw new InvalidClassificationException("No visibility tokens for " + classification);
        }
        return sb.toString();
    }
}
