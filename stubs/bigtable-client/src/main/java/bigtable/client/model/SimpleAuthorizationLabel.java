/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.model;

import java.util.Arrays;

/** An authorization label holding a fixed list of tokens, e.g. "U". */
public class SimpleAuthorizationLabel implements AuthorizationLabel {
    private static final long serialVersionUID = 1L;

    private final String[] labels;

    public SimpleAuthorizationLabel(String... labels) {
        this.labels = labels == null ? new String[0] : labels.clone();
    }

    @Override
    public String[] getLabels() {
        return labels.clone();
    }

    @Override
    public String toString() {
        return Arrays.toString(labels);
    }
}
