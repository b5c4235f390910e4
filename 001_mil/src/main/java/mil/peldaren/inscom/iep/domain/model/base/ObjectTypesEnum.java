/*
 * Fixed set of object type names, of which DocumentCategories is deprecated.
 */
package mil.peldaren.inscom.iep.domain.model.base;

public enum ObjectTypesEnum {
	Artifact,
	Statement,
	Term,
	Statements,
	Terms,
	@Deprecated
	DocumentCategories,
	Concepts,
	Sentences,
	
	Track,
	IndexTermML,
	IndexTermMLS
}
