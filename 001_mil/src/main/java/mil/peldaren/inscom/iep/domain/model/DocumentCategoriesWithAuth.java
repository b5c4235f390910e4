/*
 * Adds a fixed security marking to a set of document categories and exposes it through
 * SecurityMarked; the category map and id stay with the superclass.
 */
package mil.peldaren.inscom.iep.domain.model;

import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * DocumentCategoriesWithAuth.java
 * Authorized Document Categories Class
 *
 */
public class DocumentCategoriesWithAuth extends DocumentCategories implements SecurityMarked {
    /** security marking */
    private final String securityMarking;

    /**
     * Constructor
     * @param categories
     * @param id
     * @param securityMarking
     */
    public DocumentCategoriesWithAuth(final Map<String, Integer> categories, final String id, final String securityMarking) {
       // The superclass receives the categories and id first. The marking is final and set once
       // here, and it may be null since nothing checks it.
       super(categories, id);
       this.securityMarking = securityMarking;
    }

    /* (non-Javadoc)
     * @see SecurityMarked#getSecurityMarking()
     */
    @Override
    public String getSecurityMarking() {
        return securityMarking;
    }

    @Override
    public String toString() {
       // Prints the marking first, then embeds the superclass's own toString output.
       return new ToStringBuilder(this)
             .append("securityMarking", securityMarking)
             .appendSuper(super.toString())
             .toString();
    }
}
