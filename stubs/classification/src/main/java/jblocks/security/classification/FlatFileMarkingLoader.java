/*
 * Stand-in for the in-house jblocks security classification library
 * (jblocks.security.classification), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package jblocks.security.classification;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holds the marking vocabulary, read from a flat file with one marking a line:
 * {@code CATEGORY|BANNER|PORTION|VISIBILITY_TOKEN}; blank lines and lines starting with # are
 * skipped. CATEGORY is LEVEL (classification levels, lowest first), SCI (compartments), DISSEM
 * (dissemination controls) or REL (countries for REL TO). An empty VISIBILITY_TOKEN means the
 * marking needs no authorization.
 *
 * <p>The file is read lazily on first use and again after the URL changes. Without a URL the
 * four levels and FOUO are known, all without SCI, REL TO or other controls.
 */
public final class FlatFileMarkingLoader {
    private static final List<String> DEFAULT_LINES = Arrays.asList(
            "LEVEL|UNCLASSIFIED|U|U",
            "LEVEL|CONFIDENTIAL|C|C",
            "LEVEL|SECRET|S|S",
            "LEVEL|TOP SECRET|TS|TS",
            "DISSEM|FOUO|FOUO|");

    private static URL primaryURL;
    private static Vocabulary vocabulary;

    private FlatFileMarkingLoader() {
    }

    /** Sets the marking file for the whole process; null means the built-in markings. */
    public static synchronized void setPrimaryURL(URL url) {
        String oldForm = primaryURL == null ? null : primaryURL.toExternalForm();
        String newForm = url == null ? null : url.toExternalForm();
        if (!Objects.equals(oldForm, newForm)) {
            primaryURL = url;
            vocabulary = null;
        }
    }

    static synchronized Vocabulary vocabulary() throws InvalidClassificationException {
        if (vocabulary == null) {
            if (primaryURL == null) {
                vocabulary = new Vocabulary(DEFAULT_LINES, "built-in markings");
            } else {
                vocabulary = new Vocabulary(readLines(primaryURL), primaryURL.toExternalForm());
            }
        }
        return vocabulary;
    }

    private static List<String> readLines(URL url) throws InvalidClassificationException {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            throw new InvalidClassificationException("Cannot read marking file " + url, e);
        }
        return lines;
    }

    /** One line of the marking file; order is the line's position, so levels rank by it. */
    static final class Marking implements Comparable<Marking> {
        final String category;
        final String banner;
        final String portion;
        final String token;
        final int order;

        Marking(String category, String banner, String portion, String token, int order) {
            this.category = category;
            this.banner = banner;
            this.portion = portion;
            this.token = token;
            this.order = order;
        }

        @Override
        public int compareTo(Marking other) {
            return Integer.compare(order, other.order);
        }
    }

    /** The markings of one file, looked up by banner word. */
    static final class Vocabulary {
        final List<Marking> levels = new ArrayList<>();
        final Map<String, Marking> levelsByBanner = new HashMap<>();
        final Map<String, Marking> controlsByBanner = new HashMap<>();
        final Map<String, Marking> countriesByBanner = new HashMap<>();

        Vocabulary(List<String> lines, String source) throws InvalidClassificationException {
            int order = 0;
            for (String line : lines) {
                order++;
                if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\\|", -1);
                if (fields.length != 4) {
                    throw new InvalidClassificationException("Bad line " + order + " in " + source + ": " + line);
                }
                Marking marking = new Marking(fields[0].trim(), fields[1].trim(), fields[2].trim(), fields[3].trim(), order);
                if ("LEVEL".equals(marking.category)) {
                    levels.add(marking);
                    levelsByBanner.put(marking.banner, marking);
                } else if ("SCI".equals(marking.category) || "DISSEM".equals(marking.category)) {
                    controlsByBanner.put(marking.banner, marking);
                } else if ("REL".equals(marking.category)) {
                    countriesByBanner.put(marking.banner, marking);
                } else {
                    throw new InvalidClassificationException("Bad category on line " + order + " in " + source + ": " + line);
                }
            }
        }
    }
}
