/*
 * Guava Function that turns a collection of marking strings into one combined marking. It drops
 * nulls, removes duplicates through a HashSet, and delegates the combination to SecurityLabelUtil.
 */
package mil.peldaren.inscom.iep.ucd.security;

import com.google.common.base.Function;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import jblocks.security.classification.InvalidClassificationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecurityStringCollectionToCapcoTransformer implements Function<Collection<String>, String> {
    private static final Logger logger = LoggerFactory.getLogger(SecurityStringCollectionToCapcoTransformer.class);
    /**
     * Each transformer builds its own SecurityLabelUtil, which re-points the marking loader at the
     * default config file.
     */
    private SecurityLabelUtil securityLabelUtil = new SecurityLabelUtil();

    @Override
    public String apply(Collection<String> input) {
        Collection<String> nonNull = Collections2.filter(input, Predicates.notNull());
        Set<String> markings = nonNull != null ? new HashSet<String>(nonNull) : new HashSet<String>();

        try {
            return securityLabelUtil.getHighestClassification(markings).getSecurityMarking();
        } catch (InvalidClassificationException e) {
            logger.error("Error getting highest classification level", e);
            // Function.apply cannot throw checked exceptions, so the parse failure is logged and
            // rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
