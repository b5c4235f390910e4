/*
 * Stand-in for the in-house jblocks security classification library
 * (jblocks.security.classification), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package jblocks.security.classification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import jblocks.security.classification.FlatFileMarkingLoader.Marking;
import jblocks.security.classification.FlatFileMarkingLoader.Vocabulary;

/**
 * An immutable CAPCO classification: a level, SCI compartments, dissemination controls and the
 * countries of a REL TO, every word taken from the marking file (see FlatFileMarkingLoader).
 * Banner form: {@code LEVEL[//SCI[/SCI]][//DISSEM[/DISSEM][/REL TO USA, XXX]]}, e.g.
 * {@code TOP SECRET//SI/TK//NOFORN}, {@code SECRET//REL TO USA, GBR}, {@code UNCLASSIFIED//FOUO}.
 * Words are written back in the order of the marking file.
 */
public final class Classification {
    private static final String REL_TO = "REL TO ";
    private static final String NOFORN = "NOFORN";

    private final Marking level;
    private final SortedSet<Marking> controls;
    private final SortedSet<Marking> countries;

    private Classification(Marking level, SortedSet<Marking> controls, SortedSet<Marking> countries) {
        this.level = level;
        this.controls = controls;
        this.countries = countries;
    }

    public static Classification createImmutable(String capcoBanner) throws InvalidClassificationException {
        return parse(capcoBanner);
    }

    public static Classification parse(String capco) throws InvalidClassificationException {
        if (capco == null || capco.trim().isEmpty()) {
            throw new InvalidClassificationException("Blank classification");
        }
        Vocabulary vocabulary = FlatFileMarkingLoader.vocabulary();
        String[] groups = capco.trim().split("//", -1);
        Marking level = vocabulary.levelsByBanner.get(groups[0].trim());
        if (level == null) {
            throw new InvalidClassificationException("Unknown classification level in " + capco);
        }
        SortedSet<Marking> controls = new TreeSet<>();
        SortedSet<Marking> countries = new TreeSet<>();
        for (int i = 1; i < groups.length; i++) {
            for (String word : groups[i].split("/", -1)) {
                word = word.trim();
                if (word.startsWith(REL_TO)) {
                    for (String country : word.substring(REL_TO.length()).split(",", -1)) {
                        countries.add(lookup(vocabulary.countriesByBanner, country.trim(), capco));
                    }
                } else {
                    controls.add(lookup(vocabulary.controlsByBanner, word, capco));
                }
            }
        }
        return new Classification(level, controls, countries);
    }

    private static Marking lookup(Map<String, Marking> markings, String word, String capco) throws InvalidClassificationException {
        Marking marking = markings.get(word);
        if (marking == null) {
            throw new InvalidClassificationException("Unknown marking '" + word + "' in " + capco);
        }
        return marking;
    }

    /**
     * The roll-up of many classifications: the highest level, every SCI and dissemination control,
     * and the countries all REL TO lists share. NOFORN, or REL TO lists with no country in common,
     * give NOFORN and no REL TO. No classifications give the lowest level.
     */
    public static Classification combine(Collection<? extends Classification> classifications) throws InvalidClassificationException {
        Vocabulary vocabulary = FlatFileMarkingLoader.vocabulary();
        if (vocabulary.levels.isEmpty()) {
            throw new InvalidClassificationException("No classification levels are known");
        }
        Marking level = vocabulary.levels.get(0);
        SortedSet<Marking> controls = new TreeSet<>();
        SortedSet<Marking> countries = null;
        for (Classification classification : classifications) {
            if (classification.level.compareTo(level) > 0) {
                level = classification.level;
            }
            controls.addAll(classification.controls);
            if (!classification.countries.isEmpty()) {
                if (countries == null) {
                    countries = new TreeSet<>(classification.countries);
                } else {
                    countries.retainAll(classification.countries);
                }
            }
        }
        boolean noforn = controls.stream().anyMatch(marking -> NOFORN.equals(marking.banner));
        if (countries != null && (countries.isEmpty() || noforn)) {
            countries = null;
            if (!noforn) {
                controls.add(lookup(vocabulary.controlsByBanner, NOFORN, "the combined classification"));
            }
        }
        return new Classification(level, controls, countries == null ? new TreeSet<>() : countries);
    }

    public String getPortionMarking() {
        return format(false);
    }

    /** The authorizations a reader must all hold: level, SCI and dissemination tokens. */
    public List<String> getAccessTokens() {
        Set<String> tokens = new LinkedHashSet<>();
        addToken(tokens, level);
        for (Marking control : controls) {
            addToken(tokens, control);
        }
        return new ArrayList<>(tokens);
    }

    /** The REL TO country tokens, of which a reader must hold one; empty without REL TO. */
    public List<String> getReleaseTokens() {
        Set<String> tokens = new LinkedHashSet<>();
        for (Marking country : countries) {
            addToken(tokens, country);
        }
        return new ArrayList<>(tokens);
    }

    private static void addToken(Set<String> tokens, Marking marking) {
        if (!marking.token.isEmpty()) {
            tokens.add(marking.token);
        }
    }

    /** The banner, e.g. {@code SECRET//NOFORN}; parse accepts it again. */
    @Override
    public String toString() {
        return format(true);
    }

    private String format(boolean banner) {
        StringBuilder sb = new StringBuilder(word(level, banner));
        List<String> sci = new ArrayList<>();
        List<String> dissem = new ArrayList<>();
        for (Marking control : controls) {
            ("SCI".equals(control.category) ? sci : dissem).add(word(control, banner));
        }
        if (!countries.isEmpty()) {
            List<String> countryWords = new ArrayList<>();
            for (Marking country : countries) {
                countryWords.add(word(country, banner));
            }
            dissem.add(REL_TO + String.join(", ", countryWords));
        }
        if (!sci.isEmpty()) {
            sb.append("//").append(String.join("/", sci));
        }
        if (!dissem.isEmpty()) {
            sb.append("//").append(String.join("/", dissem));
        }
        return sb.toString();
    }

    private static String word(Marking marking, boolean banner) {
        return banner ? marking.banner : marking.portion;
    }
}
