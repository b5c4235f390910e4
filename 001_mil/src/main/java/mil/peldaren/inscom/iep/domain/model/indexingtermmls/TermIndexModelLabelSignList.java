/*
 * Mutable holder grouping concept-and-signs entries under one model name, forming a model,
 * concept, signs structure together with TermIndexConceptSign. The constructor and setters store
 * the given collection reference directly, and nothing here checks for null or duplicates.
 */
package mil.peldaren.inscom.iep.domain.model.indexingtermmls;

import java.util.Collection;

public class TermIndexModelLabelSignList {

    String model;
    Collection<TermIndexConceptSign> conceptSignList;

    public TermIndexModelLabelSignList() {

    }

    public TermIndexModelLabelSignList(String model, Collection<TermIndexConceptSign> conceptSignList) {

        this.model = model;
        this.conceptSignList = conceptSignList;
    }

    public String getModel() {

        return model;
    }

    public void setModel(String model) {

        this.model = model;
    }

    public Collection<TermIndexConceptSign> getConceptSignList() {

        return conceptSignList;
    }

    public void setConceptSignList(Collection<TermIndexConceptSign> conceptSignList) {

        this.conceptSignList = conceptSignList;
    }
}
