package mil.peldaren.inscom.iep.domain.model;

import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * DocumentCategories.java
 * Categories of one document with their mention counts. The map is held as passed, not copied.
 *
 */
public class DocumentCategories {
    /** category to count */
    private final Map<String, Integer> categories;
    /** document id */
    private final String id;

    /**
     * Constructor
     * @param categories
     * @param id
     */
    public DocumentCategories(final Map<String, Integer> categories, final String id) {
       this.categories = categories;
       this.id = id;
    }

    @Override
    public String toString() {
       return new ToStringBuilder(this)
             .append("id", id)
             .append("categories", categories)
             .toString();
    }
}
