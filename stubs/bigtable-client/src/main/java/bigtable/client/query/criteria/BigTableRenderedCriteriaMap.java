/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.query.criteria;

import java.util.EnumMap;
import java.util.Map;

/** Rendered regexes by where they apply (row, family, qualifier); queries filter cells with them. */
public class BigTableRenderedCriteriaMap {

    private final Map<CriteriaType, String> rendered = new EnumMap<CriteriaType, String>(CriteriaType.class);

    public void addRenderedCriteria(CriteriaType type, String regex) {
        rendered.put(type, regex);
    }

    /** The regex for the type, or null. */
    public String getRenderedCriteria(CriteriaType type) {
        return rendered.get(type);
    }

    @Override
    public String toString() {
        return rendered.toString();
    }
}
