package mil.peldaren.inscom.iep.ucd.util;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.io.Serializable;
import java.util.Set;
import java.util.SortedSet;

import org.apache.accumulo.core.security.ColumnVisibility;
import org.apache.commons.lang.StringUtils;

/**
 * Common utility functions for handling Accumulo Visibility Strings
 *
 */
public final class VisibilityUtils implements Serializable {

    private static final long serialVersionUID = -6430747768803397584L;

    private VisibilityUtils() {
        // Blank on purpose
    }

    /**
     * Determines if the two given security expressions are semantically the same.
     * <p/>
     * @param exp1 The first expression to compare
     * @param exp2 The second expression to compare
     * @return true if the two expressions are the same; false otherwise.
     */
    public static boolean compareSecurityExpressions(final String exp1, final String exp2) {
        // Only top-level OR branches become set elements, so "A|B" matches "B|A" and repeated
        // branches count once.
        SortedSet<String> exp1Set = setOfVisibilities(exp1);
        SortedSet<String> exp2Set = setOfVisibilities(exp2);
        return exp1Set.containsAll(exp2Set) && exp2Set.containsAll(exp1Set);
    }

    /**
     *
     * @param vis1 String
     * @param vis2 String
     * @return Set<String>
     */
    public static Set<String> unionVisibilities(String vis1, String vis2) {
        if (StringUtils.isBlank(vis1) && StringUtils.isBlank(vis2)) {
            return ImmutableSet.of();
        }

        vis1 = StringUtils.isBlank(vis1) ? "" : vis1;
        vis2 = StringUtils.isBlank(vis2) ? "" : vis2;

        SortedSet<String> setOfVisFor1 = setOfVisibilities(vis1);
        SortedSet<String> setOfVisFor2 = setOfVisibilities(vis2);

        // Guava returns an unmodifiable view over both sets, not a copy.
        return Sets.union(setOfVisFor1, setOfVisFor2);
    }

    /**
     * Flattens a visibility into a set
     *
     * @param visibility String
     * @return Set<String>
     */
    public static SortedSet<String> setOfVisibilities(String visibility) {
        // TreeSet keeps the branch strings sorted and free of duplicates.
        SortedSet<String> result = Sets.newTreeSet();
        ColumnVisibility columnVisibility = new ColumnVisibility(visibility);

        ColumnVisibility.Node root = columnVisibility.getParseTree();
        // Only the top level is split; "A&(B|C)" stays a single element, and an empty expression
        // gives an empty set.
        if (root.getType() == ColumnVisibility.NodeType.OR) {
            for (ColumnVisibility.Node child : root.getChildren()) {
                result.add(nodeToString(child, visibility));
            }
        } else if (root.getType() != ColumnVisibility.NodeType.EMPTY) {
            result.add(nodeToString(root, visibility));
        }

        return result;
    }

    /**
     *
     * @param vis1 String
     * @param vis2 String
     * @return
     */
    public static String orVisibilityStrings(String vis1, String vis2) {
        // A blank side returns the other argument as given, without parsing or sorting.
        if (StringUtils.isBlank(vis1) && StringUtils.isBlank(vis2)) {
            return "";
        } else if (StringUtils.isBlank(vis1)) {
            return vis2;
        } else if (StringUtils.isBlank(vis2)) {
            return vis1;
        }

        SortedSet<String> setOfVisFor1 = setOfVisibilities(vis1);
        SortedSet<String> setOfVisFor2 = setOfVisibilities(vis2);

        StringBuilder result = new StringBuilder();
        // Sorting makes the output deterministic: "B|A&C" with "B" gives "(A&C)|B".
        SortedSet<String> resultSet = Sets.newTreeSet(Sets.union(setOfVisFor1, setOfVisFor2));
        for (String string : resultSet) {
            // AND branches are wrapped because mixing & and | without parentheses does not parse.
            if (string.contains("&")) {
                result.append('(').append(string).append(')');
            } else {
                result.append(string);
            }
            result.append('|');
        }
        // Drops the trailing '|'; both sets are non-empty, so one always exists.
        return result.substring(0, result.length() - 1);
    }

    /**
     *
     * @param vis1 String
     * @param vis2 String
     * @return boolean
     */
    public static boolean checkExists(final String vis1, final String vis2) {

        // Flatten vis1
        ColumnVisibility columnVis1 = new ColumnVisibility(vis1);
        // flatten reorders and deduplicates terms, so equivalent inputs compare equal as strings.
        String flatten1 = new String(columnVis1.flatten());

        // Get vis2 parse tree
        ColumnVisibility columnVis2 = new ColumnVisibility(vis2);
        String flatten2 = new String(columnVis2.flatten());

        // Reparsed so node offsets index into flatten2, which nodeToString reads from.
        columnVis2 = new ColumnVisibility(flatten2);
        ColumnVisibility.Node vis2Node = columnVis2.getParseTree();

        if (flatten1.equals(flatten2)) {
            return true;
        }

        ColumnVisibility.NodeType type2 = vis2Node.getType();
        // Besides full equality, vis1 exists when it equals one top-level OR branch of vis2.
        if (type2 == ColumnVisibility.NodeType.OR) {
            for (ColumnVisibility.Node child : vis2Node.getChildren()) {
                String result = nodeToString(child, flatten2);
                if (flatten1.equals(result)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Translate a normalized visibility parse tree into a flattened{@link String}.
     *
     * @param root The root of the node tree.
     * @param expression The current boolean expression.
     * @return The flattened expression.
     */
    public static String nodeToString(final ColumnVisibility.Node root, final String expression) {
        StringBuilder out = new StringBuilder();
        if (root.getType() == ColumnVisibility.NodeType.TERM) {
            // Term offsets index the string the tree was parsed from, so expression must be that
            // string.
            out.append(expression.substring(root.getTermStart(), root.getTermEnd()));
        } else {
            String sep = "";
            for (ColumnVisibility.Node c : root.getChildren()) {
                out.append(sep);
                // only add parens if the child is not a term and its operator does not match the current operator
                boolean parens = c.getType() != ColumnVisibility.NodeType.TERM && root.getType() != c.getType();
                if (parens) {
                    out.append("(");
                }
                out.append(nodeToString(c, expression));
                if (parens) {
                    out.append(")");
                }
                // Set after the first child, so no separator leads the output.
                sep = root.getType() == ColumnVisibility.NodeType.AND ? "&" : "|";
            }
        }
        return out.toString();
    }
}
