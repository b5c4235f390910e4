/*
 * Wraps the jblocks classification library for this module. It converts CAPCO labels to visibility
 * strings and portion markings, reports the system-high marking and combines several markings into
 * one. Construction points the library's flat-file marking loader at a classpath resource. That
 * loader URL is set through a static setter, so it is process-wide state shared by every instance.
 */
package mil.peldaren.inscom.iep.ucd.security;

import cloudbase.classification.CloudbaseClassificationUtil;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import jblocks.security.classification.Classification;
import jblocks.security.classification.FlatFileMarkingLoader;
import jblocks.security.classification.InvalidClassificationException;

import mil.peldaren.inscom.iep.domain.model.response.SecurityMarking;
import mil.peldaren.inscom.ss.classification.ClassificationUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for interfacing with JBlock.
 */
public class SecurityLabelUtil {
    private static final String DEFAULT_MARKING_CONFIG_FILE = "markings.config";
    private static final Logger logger = LoggerFactory.getLogger(SecurityLabelUtil.class);

    public SecurityLabelUtil() {
        this(DEFAULT_MARKING_CONFIG_FILE);
    }

    /**
     * The resource is looked up through the current thread's context class loader. Each new
     * instance re-sets the loader's primary URL, overwriting whatever an earlier instance set.
     */
    public SecurityLabelUtil(String markingConfigFile) {
        FlatFileMarkingLoader.setPrimaryURL(Thread.currentThread().getContextClassLoader().getResource(markingConfigFile));
        logger.info("loading jblock mapping: "+markingConfigFile);
    }

    /**
     * Parses the label into an immutable Classification, then renders it as a Cloudbase visibility
     * expression.
     */
    public String capcoToVisibility(String capcoLabel) throws InvalidClassificationException {
        final Classification classification = Classification.createImmutable(capcoLabel);
        return CloudbaseClassificationUtil.generateCloudbaseVisibilityString(classification);
    }

    /**
     * Wraps the system classification's string form in a new SecurityMarking.
     */
    public SecurityMarking getSystemHighSecurityMarking() throws InvalidClassificationException {
        final SecurityMarking slr = new SecurityMarking();
        final Classification systemClassification = ClassificationUtil.getSystemClassification();
        slr.setSecurityMarking(systemClassification.toString());
        return slr;
    }

    /**
     * Array and Collection inputs are copied into a HashSet, so duplicate labels are parsed only
     * once.
     */
    public SecurityMarking getHighestClassification(String[] classifications) throws InvalidClassificationException {
        return getHighestClassification(Sets.newHashSet(classifications));
    }

    public SecurityMarking getHighestClassification(Collection<String> classifications) throws InvalidClassificationException {
        return getHighestClassification(Sets.newHashSet(classifications));
    }

    /**
     * Parses every label, combines the parsed classifications into one, and returns its string
     * form as the marking. A single unparseable label fails the whole call with
     * InvalidClassificationException.
     */
    public SecurityMarking getHighestClassification(Set<String> classifications) throws InvalidClassificationException {
        final SecurityMarking slr = new SecurityMarking();
        final List<Classification> classificationList = new ArrayList<>();
        for (String classification : classifications) {
            classificationList.add(Classification.parse(classification));
        }
        final Classification producedCombination = ClassificationUtil.getCombinedClassification(classificationList);
        slr.setSecurityMarking(producedCombination.toString());
        return slr;
    }
    
    /**
     * Parses the full marking and returns only its portion-marking form.
     */
    public String capcoToPortionMarked(String capcoMarking) throws InvalidClassificationException {
        return Classification.parse(capcoMarking).getPortionMarking();
    }
}
