/*
 * Stand-in for the in-house classification utility library (mil.peldaren.inscom.ss.classification),
 * which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package mil.peldaren.inscom.ss.classification;

import java.util.List;

import jblocks.security.classification.Classification;
import jblocks.security.classification.InvalidClassificationException;

public final class ClassificationUtil {
    /** The system's classification, also the default marking of generic objects. */
    private static final String SYSTEM_CLASSIFICATION = "UNCLASSIFIED";

    private ClassificationUtil() {
    }

    public static Classification getSystemClassification() throws InvalidClassificationException {
        return Classification.parse(SYSTEM_CLASSIFICATION);
    }

    /** See Classification.combine: highest level, all controls, shared REL TO countries. */
    public static Classification getCombinedClassification(List<Classification> classifications) throws InvalidClassificationException {
        return Classification.combine(classifications);
    }
}
