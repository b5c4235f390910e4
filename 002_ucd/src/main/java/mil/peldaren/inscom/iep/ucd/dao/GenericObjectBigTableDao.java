/*
 * Reads a generic object from the object table by its term key and rebuilds it from the statement
 * columns stored under that row; writing is handed to an injected writer. readObject fetches the
 * row's columns once and uses that one collection three ways. Instance-of mapping columns become a
 * map from instance-id subject keys to terms, instance-id to instance-id columns are re-queried
 * and rewritten against those mapped terms, and object-reference columns are read recursively as
 * child objects. The map must be built before statements are resolved, because statement
 * resolution skips any key it cannot map.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.accumulo.dal.AccumuloFactory;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.AbstractQuery;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.dal.StorageReaderAPI;
import bigtable.client.serialization.BigTableSerializer;
import bigtable.client.serialization.NoOpSerializer;
import bigtable.client.serialization.StringStringSerializer;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import jblocks.security.classification.InvalidClassificationException;

import mil.peldaren.inscom.iep.aa.model.serialization.StatementsKeySerializer;
import mil.peldaren.inscom.iep.aa.model.serialization.TermKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.Statement;
import mil.peldaren.inscom.iep.domain.model.Term;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptKey;
import mil.peldaren.inscom.iep.domain.model.concept.DefaultConcepts;
import mil.peldaren.inscom.iep.domain.model.objects.GenericObject;
import mil.peldaren.inscom.iep.domain.model.predicate.DefaultPredicates;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;
import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;
import mil.peldaren.inscom.iep.ucd.domain.transform.RowsToStatementsOperation;
import mil.peldaren.inscom.iep.ucd.domain.transform.RowsToTermsOperation;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.query.statement.StatementByIdQuery;
import mil.peldaren.inscom.iep.ucd.query.term.TermsByIdQuery;
import mil.peldaren.inscom.iep.ucd.writer.GenericObjectWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenericObjectBigTableDao
    implements GenericObjectDao<AuthorizationLabel> {
  private Logger logger = LoggerFactory.getLogger( getClass() );

  /**
   * Storage reader that the column-slice query in readObject runs against.
   */
  private StorageReaderAPI<String,String,String,byte[],AuthorizationLabel> objectReader;

  // Serializers
  private StatementsKeySerializer statementKeySerializer = new StatementsKeySerializer();
  /**
   * Together with the statements-key serializer above, these are handed to the column-slice query
   * in the order of its type arguments: TermKey, String, StatementsKey, and the byte[] values,
   * which the no-op serializer passes through.
   */
  private TermKeyStringSerializer termKeySerializer = TermKeyStringSerializer.get();
  private StringStringSerializer stringSerializer = StringStringSerializer.get();
  private NoOpSerializer<byte[]> noOp = new NoOpSerializer<>();
  
  /**
   * Used both for the root term lookup and for every instance-of mapping target.
   */
  private TermsByIdQuery termQuery;
  /**
   * Queried twice for each statement that resolveStatements rebuilds.
   */
  private StatementByIdQuery statementQuery;
  private RowsToTermsOperation rowsToTerms;
  private RowsToStatementsOperation rowsToStatements;
  /**
   * Used only by writeObject.
   */
  private GenericObjectWriter genericObjectWriter;

  @Inject
  public GenericObjectBigTableDao(
                                  StorageReaderAPI<String,String,String,byte[],AuthorizationLabel> objectReader,
                                  TermsByIdQuery termQuery,
                                  RowsToTermsOperation rowsToTerms, 
                                  StatementByIdQuery statementQuery,
                                  RowsToStatementsOperation rowsToStatements,
                                  GenericObjectWriter genericObjectWriter
                                  ) {
    this.objectReader = objectReader;
    this.termQuery = termQuery;
    this.rowsToTerms = rowsToTerms;
    this.statementQuery = statementQuery;
    this.rowsToStatements = rowsToStatements;
    this.genericObjectWriter = genericObjectWriter;
  }

  /**
   * The same queryUser is used for the slice, for every term and statement lookup, and for each
   * child read.
   */
  @Override
  public GenericObject readObject(TermKey termKey, QueryUser<AuthorizationLabel> queryUser)
      throws UCDIOException {
    logger.debug("Retrieving object with key {}", termKey);
    try {
      // The raw casts let the typed serializers pass the factory's generic parameters, so their
      // order must line up with the TermKey, String, StatementsKey and byte[] type arguments of
      // the query.
      AbstractQuery<TermKey, String, StatementsKey, byte[], QueryUser<AuthorizationLabel>, Collection<BigTableColumn<StatementsKey, byte[]>>> query = AccumuloFactory
          .createColumnSliceQuery(
                                  objectReader,
                                  (BigTableSerializer) termKeySerializer,
                                  (BigTableSerializer) stringSerializer,
                                  (BigTableSerializer) statementKeySerializer,
                                  noOp,
                                  queryUser)
          .setKey(termKey).setKeyspace(UCDTables.OBJECT).setAuth(queryUser);

      // Executed once; the same column collection feeds the term map, the statements and the
      // children below.
      QueryResult<Collection<BigTableColumn<StatementsKey,byte[]>>> queryResults = query.execute();

      // Built first because resolveStatements drops any statement whose subject or object key is
      // missing from this map, and the root term lookup prefers entries from it.
      Map<TermKey, Term> resolvedTerms = createResolvedTermMap(queryResults.get(),queryUser);
      List<Statement> resolvedStatements = resolveStatements(resolvedTerms, queryResults.get(), queryUser);

      // Each object-reference column triggers a full readObject of its object term, so nested
      // children are read depth-first before this object is built.
      List<GenericObject> children = resolveChildren(queryResults.get(), queryUser);
      
      Term objectRootTerm = resolveObjectRootTerm(resolvedTerms, termKey, queryUser);
      logger.debug("Root object term is {}",objectRootTerm);

      
      return GenericObject.newBuilder(objectRootTerm).addAllStatements(resolvedStatements)
          .addAllChildObjects(children).build();
    } catch (Exception e) {
      // Any failure in the steps above, including one from a child read, surfaces here; a child's
      // UCDIOException is wrapped again by each parent on the way up, naming each key along the
      // path.
      throw new UCDIOException("Error during read of object with key " + termKey, e);
    }
  }

  /**
   * Looks up the rows for termKey, converts them and takes the first term. With no rows the result
   * is null and the map is not consulted. If the first term's key appears as a mapping subject,
   * the term it maps to is returned instead.
   */
  private Term resolveObjectRootTerm(Map<TermKey, Term> resolvedTerms, TermKey termKey, QueryUser<AuthorizationLabel> queryUser) throws Exception {
    Collection<BigTableRow<TermKey, String, byte[]>> terms = termQuery.queryTermById(termKey, queryUser);
    Result<List<Term>> transformationResults = rowsToTerms.createTerms(terms);

    Term rootTerm = Iterables.getFirst(transformationResults.get(), null);
    // prefer the mapped term for the root, if one was resolved
    if( rootTerm != null ) {
      Term resolvedRoot =resolvedTerms.get(rootTerm.getKey());
                  
      rootTerm = resolvedRoot == null ? rootTerm : resolvedRoot;
    }
    logger.debug("Got root term of {}",rootTerm);
    return rootTerm;
  }

  /**
   * Builds a map from each instance-id subject term to the term it is an instance of. Only the
   * first term built from each row is kept. A later column with the same subject overwrites an
   * earlier one, and a mapping whose term the user cannot read is left out.
   */
  private Map<TermKey,Term> createResolvedTermMap(Collection<BigTableColumn<StatementsKey, byte[]>> statements, QueryUser<AuthorizationLabel> queryUser) throws Exception {
    logger.debug("Creating term instance to term mapping");
    Map<TermKey,Term> map = Maps.newHashMap();
    
    // Guava's Collections2.filter returns a live view, so the predicate runs as the loop iterates.
    Collection<BigTableColumn<StatementsKey, byte[]>> instanceMappings = Collections2.filter(statements, new IsInstanceOfMappingStatement());

    for( BigTableColumn<StatementsKey, byte[]> column : instanceMappings ) {
      StatementsKey statementKey = column.getName();
      logger.debug("Resolving statement {}",statementKey);

      TermKey subjectTerm = statementKey.getSubjectTerm();
      TermKey objectTerm = statementKey.getObjectTerm();
      // The object key is looked up together with the subject key's sign; a null row means no
      // entry is added for this subject.
      BigTableRow<TermKey,String,byte[]> row = termQuery.queryTermById(objectTerm, subjectTerm.getSign(), queryUser);
      if( row == null )
        continue;

      Result<List<Term>> terms = rowsToTerms.createTerms(Collections.singleton(row));
      logger.debug("Resolved term {} to {}",subjectTerm,objectTerm);

      // Keyed by the instance-id subject so resolveStatements can replace instance-id subjects and
      // objects with their mapped terms.
      map.put(subjectTerm, terms.get().get(0));
    }
    
    return map;
  }

  /**
   * Reads the object term of every ObjectRef column as a separate GenericObject, in column order;
   * each child repeats the whole readObject process.
   */
  private List<GenericObject> resolveChildren(Collection<BigTableColumn<StatementsKey, byte[]>> columns, QueryUser<AuthorizationLabel> queryUser) throws Exception {
    List<GenericObject> children = Lists.newArrayList();

    for( BigTableColumn<StatementsKey, byte[]> childStatement : Iterables.filter(columns, new IsObjectRef())) {
      StatementsKey statementKey = childStatement.getName();
      TermKey childRoot = statementKey.getObjectTerm();
      logger.debug("Evaluating child root of {}",childRoot);
      
      GenericObject object = readObject(childRoot, queryUser);
      if( object != null )
        children.add(object);
    }
    return children;
  }

  /**
   * Rebuilds each instance-id to instance-id statement as the statement between the terms its two
   * ends map to. For each column it first reads the stored statement to learn the column family of
   * its first column. It then looks up the statement under the mapped keys with the same
   * predicate, limited to that family. Columns that yield no row, no columns, no mapping for
   * either end, or no converted statement are skipped without error.
   */
  private List<Statement> resolveStatements(Map<TermKey,Term> map, Collection<BigTableColumn<StatementsKey, byte[]>> input, QueryUser<AuthorizationLabel> queryUser)
      throws Exception {

    // filter out the InstanceOfPredicate mapping statements
    Collection<BigTableColumn<StatementsKey, byte[]>> filteredColumns = Collections2
        .filter(input, new IsInstanceIdPredicateInstanceIdStatement());

    List<Statement> results = Lists.newArrayList();

    for( BigTableColumn<StatementsKey, byte[]> column : filteredColumns ) {
      StatementsKey statementsKey = column.getName();

      // query back to resolve the original statement values
      Collection<BigTableRow<StatementsKey, String, byte[]>> rows = statementQuery
          .queryStatementById(statementsKey, queryUser, new HashSet<String>());

      // The first lookup passes an empty family set, and only the first row returned is used.
      BigTableRow<StatementsKey, String, byte[]> row = Iterables
          .getFirst(rows, null);

      if( row == null || row.getColumns().size() == 0 )
        continue;

      // Only the first column's family is kept; it narrows the second lookup to that one family.
      String statementsColumnFamilyHash = row.getColumns().get(0).getColumnFamily();

      // rebuild the statement key using the provide terms for each value
      Term subjectTerm = map.get( statementsKey.getSubjectTerm() );
      if( subjectTerm == null ) {
        logger.warn("No mapping found for subject in statement {}",statementsKey);
        continue;
      }
      Term objectTerm = map.get( statementsKey.getObjectTerm() );
      if( objectTerm == null ) {
        logger.warn("No mapping found for object in statement {}",statementsKey);
        continue;
      }
      
      // Example: a stored key (instance A, p, instance B), with A mapped to term X and B to term
      // Y, becomes (X's key, p, Y's key).
      StatementsKey actualStatementKey = StatementsKey.newBuilder().subjectTerm(subjectTerm.getKey())
          .objectTerm(objectTerm.getKey()).predicate(statementsKey.getPredicate()).build();

      Collection<BigTableRow<StatementsKey, String, byte[]>> actualStatements = statementQuery
          .queryStatementById(actualStatementKey, queryUser,
                              Sets.newHashSet(statementsColumnFamilyHash));

      BigTableRow<StatementsKey, String, byte[]> actualRow = Iterables
          .getFirst(actualStatements, null);
      if( actualRow == null )
        continue;

      Result<List<Statement>> statements = rowsToStatements
          .createStatements(Collections.singleton(actualRow));

      Statement resultStatement = Iterables.getFirst(statements.get(), null);
      if( resultStatement == null )
        continue;
      // set the expected subject / object
      resultStatement.setSubject(map.get(statementsKey.getSubjectTerm()));
      resultStatement.setObject(map.get(statementsKey.getObjectTerm()));

      results.add(resultStatement);
    }

    return results;
  }

  /**
   * Accepts only columns whose predicate is neither InstanceOf nor ObjectRef and whose subject and
   * object both belong to the InstanceId concept. Because it rejects both of the other filters'
   * predicates, it shares no columns with them.
   */
  private final class IsInstanceIdPredicateInstanceIdStatement
      implements
        Predicate<BigTableColumn<StatementsKey, byte[]>> {
    
    @Override
    public boolean apply(BigTableColumn<StatementsKey, byte[]> input) {
      StatementsKey key = input.getName();
      PredicateKey predicateKey = key.getPredicate();
      if( predicateKey.equals(DefaultPredicates.InstanceOf.getKey()) ||
          predicateKey.equals(DefaultPredicates.ObjectRef.getKey())) 
        return false;

      TermKey subject = key.getSubjectTerm();
      // A ConceptKey is rebuilt from the term key's model and concept, so both must match the
      // InstanceId default.
      ConceptKey conceptKey = new ConceptKey(subject.getModel(), subject.getConcept());
      if( !conceptKey.equals( DefaultConcepts.InstanceId.getKey() ) )
        return false;

      TermKey object = key.getObjectTerm();
      conceptKey = new ConceptKey(object.getModel(), object.getConcept());
      return conceptKey.equals( DefaultConcepts.InstanceId.getKey() );
    }
  }
  
  /**
   * Accepts mapping columns: an InstanceOf predicate, a subject in the InstanceId concept, and an
   * object in any other concept. A column with InstanceId at both ends is rejected here, and the
   * statement filter also rejects it for its InstanceOf predicate, so it is used nowhere.
   */
  private final class IsInstanceOfMappingStatement implements
      Predicate<BigTableColumn<StatementsKey, byte[]>> {

    @Override
    public boolean apply(BigTableColumn<StatementsKey, byte[]> input) {
      StatementsKey key = input.getName();
      PredicateKey predicateKey = key.getPredicate();
      if( !predicateKey.equals(DefaultPredicates.InstanceOf.getKey()) ) {
        logger.debug("Predicate key {} does not match expected {}",predicateKey,DefaultPredicates.InstanceOf.getKey());
        return false;
      }

      TermKey subject = key.getSubjectTerm();
      ConceptKey conceptKey = new ConceptKey(subject.getModel(), subject.getConcept());
      if( !conceptKey.equals( DefaultConcepts.InstanceId.getKey() ) ) {
        logger.debug("Subject concept key {} does not match expected {}",conceptKey,DefaultConcepts.InstanceId.getKey());
        return false;
      }

      TermKey object = key.getObjectTerm();
      conceptKey = new ConceptKey(object.getModel(), object.getConcept());
      // The test is inverted: true means the object belongs to a concept other than InstanceId.
      boolean result = !conceptKey.equals( DefaultConcepts.InstanceId.getKey() );
        
      if( !result )
        logger.debug("Object concept key {} does not match expected {}",conceptKey,DefaultConcepts.InstanceId.getKey() );
      else logger.debug("Provided statement object is a mapping statement");
      return result;
    }
  }

  /**
   * Matches on the predicate alone; subject and object concepts are not checked.
   */
  private final class IsObjectRef implements Predicate<BigTableColumn<StatementsKey, byte[]>> {

    @Override
    public boolean apply(BigTableColumn<StatementsKey, byte[]> input) {
      StatementsKey statementKey = input.getName();
      return statementKey.getPredicate().equals(DefaultPredicates.ObjectRef.getKey());
    }
  }

  /**
   * Delegates to the writer and returns the GenericObject its result holds.
   */
  @Override
  public GenericObject writeObject(GenericObject genericObject,
                                   QueryUser<AuthorizationLabel> queryUser)
      throws UCDIOException, InvalidClassificationException, ConstraintException {
    // Unlike readObject, nothing here catches, so the writer's exceptions reach the caller as
    // thrown.
    return genericObjectWriter.write(queryUser, genericObject).get();
  }
}
