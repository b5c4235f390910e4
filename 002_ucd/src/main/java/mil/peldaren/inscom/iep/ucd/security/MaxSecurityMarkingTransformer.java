/*
 * Reduces a collection of security-marked objects to one marking string. It collects each object's
 * getSecurityMarking() value and hands the list to SecurityStringCollectionToCapcoTransformer,
 * which combines the markings.
 */
package mil.peldaren.inscom.iep.ucd.security;

import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.Collection;

import mil.peldaren.inscom.iep.domain.model.SecurityMarked;

public class MaxSecurityMarkingTransformer implements Function<Collection<? extends SecurityMarked>, String> {
    private Function<Collection<String>, String> highest = new SecurityStringCollectionToCapcoTransformer();

    @Override
    public String apply(Collection<? extends SecurityMarked> input) {
        // Nulls and duplicates are kept here; the delegate drops them before combining.
        Collection<String> securityMarkings = Lists.newArrayListWithCapacity(input.size());
        for (SecurityMarked securityMarked : input) {
            securityMarkings.add(securityMarked.getSecurityMarking());
        }
        return highest.apply(securityMarkings);
    }
}
