/*
 * Mutable holder pairing one concept with a collection of signs. The collection reference passed
 * to the constructor or setter is kept as is, so later changes the caller makes through that
 * reference show here.
 */
package mil.peldaren.inscom.iep.domain.model.indexingtermmls;

import java.util.Collection;

public class TermIndexConceptSign {

    String concept;
    Collection<String> signs;

    public TermIndexConceptSign() {

    }

    public TermIndexConceptSign(String concept, Collection<String> signs) {

        this.concept = concept;
        this.signs = signs;
    }

    public String getConcept() {

        return concept;
    }

    public void setConcept(String concept) {

        this.concept = concept;
    }

    public Collection<String> getSigns() {

        return signs;
    }

    public void setSigns(Collection<String> signs) {

        this.signs = signs;
    }
}
