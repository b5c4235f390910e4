/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.model;

import java.io.Serializable;

/** Carries a user's scan authorizations. */
public interface AuthorizationLabel extends Serializable {

    /** The authorization tokens scans run with. */
    String[] getLabels();
}
