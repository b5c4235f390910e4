/*
 * Persists a GenericObject tree as terms, statements, object-index entries and, when needed, one
 * generated artifact per level. writeGenericObject picks an author and a security marking. It
 * gives the object key and any bare statements generated metadata tied to one shared
 * ArtifactCreationContext. Each term is written both as given and keyed by a hash of its metadata.
 * Each statement is written with derived InstanceOf statements and indexed under the object key's
 * hash. After the statements, the artifact holding all generated text is written. Children are
 * then written recursively and linked to the parent by ObjectRef statements, and the public write
 * adds update-handler statuses.
 */
package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.query.QueryUser;
import bigtable.client.serialization.StringByteArraySerializer;

import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.util.List;
import java.util.Set;

import jblocks.security.classification.InvalidClassificationException;

import mil.peldaren.inscom.iep.domain.model.Artifact;
import mil.peldaren.inscom.iep.domain.model.ArtifactContent;
import mil.peldaren.inscom.iep.domain.model.ArtifactDynamicMetadata;
import mil.peldaren.inscom.iep.domain.model.ArtifactGenericMetadata;
import mil.peldaren.inscom.iep.domain.model.Predicate;
import mil.peldaren.inscom.iep.domain.model.Statement;
import mil.peldaren.inscom.iep.domain.model.Term;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.concept.DefaultConcepts;
import mil.peldaren.inscom.iep.domain.model.objects.GenericObject;
import mil.peldaren.inscom.iep.domain.model.predicate.DefaultPredicates;
import mil.peldaren.inscom.iep.domain.model.statements.StatementMetadata;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermMention;
import mil.peldaren.inscom.iep.domain.model.terms.TermMetadata;
import mil.peldaren.inscom.iep.domain.model.util.Pair;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.util.DateGenerator;
import mil.peldaren.inscom.iep.ucd.util.IDGenerator;
import mil.peldaren.inscom.iep.ucd.util.Util;
import mil.peldaren.inscom.ss.classification.ClassificationUtil;
import mil.peldaren.inscom.ucd.spi.update.GenericObjectUpdateHandler;
import mil.peldaren.inscom.ucd.spi.update.UpdateStatus;

import org.apache.commons.lang.StringUtils;

public class GenericObjectWriterImpl implements GenericObjectWriter {

  private ArtifactWriter<AuthorizationLabel> artifactWriter;

  private TermWriter termWriter;

  private StatementWriter statementWriter;

  private UcdObjectWriter ucdObjectWriter;

  /**
   * Turns the generated artifact text into the byte content stored with the artifact.
   */
  private StringByteArraySerializer stringByteArraySerializer = StringByteArraySerializer.get();

  private IDGenerator idGenerator;

  private DateGenerator dateGenerator;

  private Set<GenericObjectUpdateHandler> handlers;

  /**
   * These fixed values go on every generated artifact. sourceLabel also serves as provenanceId on
   * generated term metadata and as extractorId on generated statement metadata.
   */
  private final String FILE_EXT = "txt";
  private final String HASH_ALG = "NONE";
  private final String DOC_SOURCE_HASH = "NONE";
  private final String sourceLabel = "mil.peldaren.inscom.ucd.entity.management";

  @Inject
  public GenericObjectWriterImpl(
      ArtifactWriter<AuthorizationLabel> artifactWriter,
      TermWriter termWriter,
      StatementWriter statementWriter,
      UcdObjectWriter ucdObjectWriter,
      IDGenerator idGenerator,
      DateGenerator dateGenerator,
      Set<GenericObjectUpdateHandler> handlers) {
    this.artifactWriter = artifactWriter;
    this.termWriter = termWriter;
    this.statementWriter = statementWriter;
    this.ucdObjectWriter = ucdObjectWriter;
    this.idGenerator = idGenerator;
    this.dateGenerator = dateGenerator;
    this.handlers = handlers;
  }

  @Override
  public WriteResults<GenericObject> write(QueryUser<AuthorizationLabel> queryUser, GenericObject genericObject) throws UCDIOException, ConstraintException {

    // The whole tree, children included, is written before any handler runs. An exception from
    // writeGenericObject skips the handlers entirely.
    GenericObject result = writeGenericObject(genericObject, queryUser);

    // The handlers receive the input object, which is the same reference writeGenericObject
    // returns. By now it carries any metadata filled in during the write.
    List<UpdateStatus> statuses = UpdateHandlerUtils.runHandlers(handlers, queryUser, genericObject);

    return new WriteResults<>(statuses, result);
  }

  @Override
  public WriteResults<GenericObject> write(GenericObject genericObject) throws UCDIOException, ConstraintException {
    // Delegates with a null user, so all generated metadata gets the author UNKNOWN.
    return write(null, genericObject);
  }


  @Override
  public GenericObject writeGenericObject(GenericObject genericObject, QueryUser<AuthorizationLabel> queryUser) throws UCDIOException, ConstraintException {
    // The author falls back to UNKNOWN when there is no user or the username is null, empty or
    // whitespace. It is written into every piece of generated metadata and into the artifact.
    String author = "UNKNOWN";
    if(queryUser != null && StringUtils.isNotBlank(queryUser.getUsername())) {
      author = queryUser.getUsername();
    }

    Term objectKey = genericObject.getObjectKey();

    String securityMarking;

    try {
      // The system classification is fetched even when the object carries its own marking. A
      // failure here therefore aborts the write either way.
      securityMarking = ClassificationUtil.getSystemClassification().toString();
    } catch (InvalidClassificationException e) {
      throw new UCDIOException("Error during security marking extraction", e);
    }

    // Only a null marking keeps the system default; an empty string on the object still replaces
    // it.
    if (genericObject.getSecurityMarking() != null) securityMarking = genericObject.getSecurityMarking();

    // Create new metadata only if object key metadata hasn't been provided
    ArtifactCreationContext artifactCreationContext = null;
    if(objectKey.getMetadata() == null) {
      // This context is passed on to the statements below, so the object key and any bare
      // statements are mentioned in one generated artifact.
      artifactCreationContext = new ArtifactCreationContext(createNewArtifactKey(), author, securityMarking);
      TermMention termMention = artifactCreationContext.addTermContent(objectKey);
      objectKey.setMetadata(generateTermMetadata(author, securityMarking, artifactCreationContext.getSerializedArtifactKey(), termMention));
    }

    // The key is written before any statement. Its returned hash later keys the parent side of
    // each ObjectRef link to a child.
    String objectKeyHash = writeTerm(queryUser, objectKey);
    for(Statement statement : genericObject.getStatements()) {
      // Validation must run before writeObjectEntry, because writeObjectEntry hashes the terms'
      // metadata and validation is what fills that metadata in. Passing the context in and out
      // lets the first bare statement create it and later ones reuse it. Example: a key with
      // metadata and two fully annotated statements never creates a context, so no artifact is
      // written.
      artifactCreationContext = validateStatement(author, securityMarking, statement, artifactCreationContext);
      writeObjectEntry(queryUser, objectKey, statement);
    }

    // Write the artifact created for generated metadata
    if(artifactCreationContext != null)
      writeArtifact(queryUser, artifactCreationContext);

    // A null child list ends the recursion here, after this level's terms, statements and artifact
    // are stored. An empty list skips the loop and reaches the same return.
    if (genericObject.getGenericObjects() == null) return genericObject;

    for (GenericObject child : genericObject.getGenericObjects()) {
      // Each child is fully written before its link is built, so its key has metadata to hash. The
      // child does not inherit the parent's marking; it gets the system default unless it has its
      // own.
      GenericObject genericObjectOut = writeGenericObject(child, queryUser);
      Term termOut = genericObjectOut.getObjectKey();
      // The child's hash is computed from its key's metadata, which the recursive call filled in
      // if it was missing.
      String termOutHash = Util.createTermHash(termOut.getMetadata());
      Predicate objectRefPredicate = DefaultPredicates.ObjectRef;

      // The link runs from the parent key, rekeyed by its hash, to the child key, rekeyed by its
      // hash. Its metadata sets only the parent's marking.
      Statement objectRefStatement = Statement.newBuilder()
              .metadata(StatementMetadata.newBuilder().securityMarking(securityMarking).build())
              .subject(Term.newBuilder(objectKey).key(new TermKey(objectKeyHash, DefaultConcepts.InstanceId.getKey().getConceptLabel(), "urn:mil.peldaren.inscom.ucd")).build())
              .predicate(objectRefPredicate).object(Term.newBuilder(termOut).key(new TermKey(termOutHash, DefaultConcepts.InstanceId.getKey().getConceptLabel(), "urn:mil.peldaren.inscom.ucd")).build())
              .build();
      // The link is stored only in the object index under the parent's hash key; it is not written
      // through statementWriter.
      ucdObjectWriter.writeToObjectIndex(new TermKey(objectKeyHash, DefaultConcepts.InstanceId.getKey().getConceptLabel(), "urn:mil.peldaren.inscom.ucd"), Lists.newArrayList(objectRefStatement));
    }

    // Returns the same instance it was given, with generated metadata now set on its key and on
    // its bare statements.
    return genericObject;

  }

  /**
   * Validates the given statement and fills in any missing metadata. In the case where there is no metadata
   * anywhere on the object, it adds corresponding metadata to both the statement and its terms
   * @param author The author producing the UCD object
   * @param securityMarking Security markings to apply to non-annotated objects
   * @param statement The statement to validate
   * @param artifactCreationContext An artifact creation context to add new terms (if any)
   * @return The artifact creation context in use, created here if new terms needed one
   * @throws UCDIOException Thrown if the statement and/or its terms are improperly annotated
   */
  private ArtifactCreationContext validateStatement(String author, String securityMarking, Statement statement, ArtifactCreationContext artifactCreationContext) throws UCDIOException {
    // Computed first because every branch below depends on whether subject and object already name
    // the same artifact.
    boolean innerTermsHaveMatchingMeta = checkInnerStatementTermsFromSameArtifact(statement);

    if(statement.getMetadata() == null) {
      if(innerTermsHaveMatchingMeta) {
        TermMetadata subjectMeta = statement.getSubject().getMetadata();
        // With matching terms, the statement borrows all its metadata from the subject, and the
        // subject's provenanceId becomes the extractorId.
        StatementMetadata statementMetadata = StatementMetadata.newBuilder().artifactKey(subjectMeta.getArtifactKey())
                .author(subjectMeta.getAuthor())
                .date(subjectMeta.getDate())
                .extractorId(subjectMeta.getProvenanceId()).securityMarking(subjectMeta.getSecurityMarking())
                .build();
        statement.setMetadata(statementMetadata);
      } else {
        // A context is created only when no earlier step made one, so all bare statements of one
        // object share a single generated artifact.
        if(artifactCreationContext == null) {
          artifactCreationContext = new ArtifactCreationContext(createNewArtifactKey(), author, securityMarking);
        }

        String artifactId = artifactCreationContext.getSerializedArtifactKey();
        statement.setMetadata(generateStatementMetadata(author, securityMarking, artifactId));
        // The statement's text is appended to the artifact content, and the returned mentions
        // locate subject and object in it. Metadata on both terms is replaced, even if one of them
        // already had some.
        Pair<TermMention, TermMention> subjectObjectMentions = artifactCreationContext.addStatementContent(statement);
        statement.getSubject().setMetadata(generateTermMetadata(author, securityMarking, artifactId, subjectObjectMentions.getFirst()));
        statement.getObject().setMetadata(generateTermMetadata(author, securityMarking, artifactId, subjectObjectMentions.getSecond()));
      }
    } else {
      if(innerTermsHaveMatchingMeta) {
        // Subject and object already agree here, so comparing the statement's key with the
        // subject's key covers both.
        if (!statement.getMetadata().getArtifactKey().equals(statement.getSubject().getMetadata().getArtifactKey())) {
          throw new UCDIOException("Invalid object construction. Terms inside a statement should have a matching artifact key");
        }
      } else {
        // A statement that has metadata is never completed here; its terms must already carry
        // equal artifact keys.
        throw new UCDIOException("Invalid object construction. Statement has metadata (artifactKey), but terms do not or do not have matching metadata (artifactKey)");
      }
    }
    return artifactCreationContext;
  }

  /**
   * Generates term metadata using the author, security marking, artifact id and term mention
   * @param author The author of the term
   * @param securityMarking Security marking to apply
   * @param artifactId The serialized artifact key
   * @param termMention The term's mention in the artifact
   * @return The generated term metadata
   */
  private TermMetadata generateTermMetadata(String author, String securityMarking, String artifactId, TermMention termMention) {
    // Every generated term uses the artifact id as both artifactKey and artifactKeySign, with an
    // empty geoLocation and a creation time from dateGenerator.
    return TermMetadata.newBuilder().artifactKey(artifactId)
            .author(author)
            .securityMarking(securityMarking)
            .mention(termMention)
            .date(dateGenerator.getCreationTime())
            .geoLocation("")
            .artifactKeySign(artifactId)
            .provenanceId(sourceLabel)
            .build();
  }

  /**
   * Generates statement metadata using the author, security marking, and artifact id
   * @param author The author of the statement
   * @param securityMarking Security marking to apply
   * @param artifactId The serialized artifact key
   * @return The generated statement metadata
   */
  private StatementMetadata generateStatementMetadata(String author, String securityMarking, String artifactId) {
    // Uses the same artifact id and the same creation-time source as the term metadata generated
    // with it.
    return StatementMetadata.newBuilder()
            .artifactKey(artifactId)
            .author(author)
            .date(dateGenerator.getCreationTime())
            .extractorId(sourceLabel)
            .securityMarking(securityMarking)
            .build();
  }

  /**
   * Returns false when either term lacks metadata. Otherwise it returns true only if both terms'
   * metadata hold equal artifact keys.
   */
  private boolean checkInnerStatementTermsFromSameArtifact(Statement stmt) {
    if(stmt.getSubject().getMetadata() == null || stmt.getObject().getMetadata() == null) {
      return false;
    }
    return stmt.getSubject().getMetadata().getArtifactKey().equals(stmt.getObject().getMetadata().getArtifactKey());
  }


  private void writeArtifact(QueryUser<AuthorizationLabel> queryUser, ArtifactCreationContext artifactCreationContext) throws UCDIOException {
    // The text is everything the object key and bare statements of this level added to the
    // context. It becomes both the stored bytes and the extracted text.
    final String documentContent = artifactCreationContext.getCurrentContent().toString();

    final byte[] contentBytes = stringByteArraySerializer.serialize(documentContent);
    // One value serves as both the file and load timestamps, taken from getNewTime rather than the
    // creation time used in metadata.
    final long now = dateGenerator.getNewTime();

    ArtifactContent.Builder contentBuilder = ArtifactContent.newBuilder();
    ArtifactContent artifactContent = contentBuilder
            .docArtifactBytes(contentBytes)
            .security(artifactCreationContext.getSecurityMarking())
            .docExtractedText(documentContent)
            .build();

    ArtifactDynamicMetadata.Builder dynamicMeta = ArtifactDynamicMetadata.newBuilder();
    ArtifactDynamicMetadata dynamicMetadata = dynamicMeta
            .docSourceHash(DOC_SOURCE_HASH)
            .sourceHashAlgorithm(HASH_ALG)
            .sourceLabel("UCD")
            .sourceLabel(sourceLabel)
            .build();

    ArtifactGenericMetadata.Builder genericBuilder = ArtifactGenericMetadata.newBuilder();
    // The file name is the serialized artifact key, and the file size is the text's character
    // count.
    ArtifactGenericMetadata genericMetadata = genericBuilder
            .author(artifactCreationContext.getAuthor())
            .fileName(artifactCreationContext.getSerializedArtifactKey())
            .fileSize(new Long(documentContent.length()))
            .sourceType("UCD")
            .sourceSubType("UCD_USER_GENERATED")
            .source("UCD")
            .subject("UCD Generated Artifact")
            .fileTimestamp(now)
            .loadTimestamp(now)
            .fileExtension(FILE_EXT)
            .build();

    // The artifact is keyed by the context's raw key. Its serialized form is the artifactKey
    // already placed in the generated metadata.
    Artifact artifact = Artifact.newBuilder(new ArtifactKey(artifactCreationContext.getArtifactKey()))
            .artifactContent(artifactContent)
            .artifactDynamicMetadata(dynamicMetadata)
            .artifactGenericMetadata(genericMetadata)
            .build();

    // This runs once per object level, after all statements, so the stored text includes every
    // mention handed out.
    artifactWriter.writeArtifact(artifact, queryUser);

  }

  private String createNewArtifactKey() {
    // Each context asks the IDGenerator for one fresh id.
    return idGenerator.generateId();
  }

  /**
   * Each term is stored twice: once with its own key, then as a copy keyed by the hash of its
   * metadata under the InstanceId concept label and a fixed urn namespace. The hash is returned so
   * callers can build hash-keyed references.
   */
  private String writeTerm(QueryUser<AuthorizationLabel> queryUser, Term term) throws UCDIOException, ConstraintException {
    termWriter.write(queryUser, term);
    String hashSign = Util.createTermHash(term.getMetadata());
    Term hashTerm = Term.newBuilder(term).build();
    hashTerm.setKey(new TermKey(hashSign, DefaultConcepts.InstanceId.getKey().getConceptLabel(), "urn:mil.peldaren.inscom.ucd"));
    termWriter.write(queryUser, hashTerm);
    return hashSign;
  }

  /**
   * For one statement, this makes four term writes (subject and object twice each) and five
   * statementWriter writes: the original, the hash-keyed copy, and three InstanceOf links.
   */
  private void writeObjectEntry(QueryUser<AuthorizationLabel> queryUser, Term objectKeyTerm, Statement statement) throws UCDIOException, ConstraintException {
    Term subject = statement.getSubject();
    Term object = statement.getObject();
    String subjectHash = writeTerm(queryUser, subject);
    String objectHash = writeTerm(queryUser, object);
    // The statement as given is written after both of its terms are stored.
    statementWriter.write(queryUser, statement);

    // The same statement with both ends rekeyed by their hashes, linking the hash-keyed term
    // copies.
    Statement hashStatement = Statement.newBuilder(statement)
            .subject(Term.newBuilder(subject).key(new TermKey(subjectHash, DefaultConcepts.InstanceId.getKey().getConceptLabel(), "urn:mil.peldaren.inscom.ucd")).build())
            .object(Term.newBuilder(object).key(new TermKey(objectHash, DefaultConcepts.InstanceId.getKey().getConceptLabel(), "urn:mil.peldaren.inscom.ucd")).build())
            .build();
    statementWriter.write(queryUser, hashStatement);

    Predicate instanceOfPredicate = DefaultPredicates.InstanceOf;

    // InstanceOf from the subject's hash-keyed form to the subject as given ties the two stored
    // copies together.
    Statement instanceOfSubjectStatement = Statement.newBuilder(statement)
            .subject(Term.newBuilder(subject).key(new TermKey(subjectHash, DefaultConcepts.InstanceId.getKey().getConceptLabel(), "urn:mil.peldaren.inscom.ucd")).build())
            .predicate(instanceOfPredicate)
            .object(subject)
            .build();
    statementWriter.write(queryUser, instanceOfSubjectStatement);

    // Does the same for the object end.
    Statement instanceOfObjectStatement = Statement.newBuilder(statement)
            .subject(Term.newBuilder(object).key(new TermKey(objectHash, DefaultConcepts.InstanceId.getKey().getConceptLabel(), "urn:mil.peldaren.inscom.ucd")).build())
            .predicate(instanceOfPredicate)
            .object(object)
            .build();
    statementWriter.write(queryUser, instanceOfObjectStatement);

    // Recomputed from the key's metadata; this link is written again for every statement of the
    // same object.
    String objectKeyHash = Util.createTermHash(objectKeyTerm.getMetadata());
    Statement instanceOfObjectKeyStatement = Statement.newBuilder(statement)
            .subject(Term.newBuilder(objectKeyTerm).key(new TermKey(objectKeyHash, DefaultConcepts.InstanceId.getKey().getConceptLabel(), "urn:mil.peldaren.inscom.ucd")).build())
            .predicate(instanceOfPredicate)
            .object(objectKeyTerm)
            .build();

    statementWriter.write(queryUser, instanceOfObjectKeyStatement);

    // The original statement is left out of the index; only the four derived statements are stored
    // under the object key's hash.
    List<Statement> statements = Lists.newArrayList();
    statements.add(hashStatement);
    statements.add(instanceOfSubjectStatement);
    statements.add(instanceOfObjectStatement);
    statements.add(instanceOfObjectKeyStatement);

    ucdObjectWriter.writeToObjectIndex(new TermKey(objectKeyHash, DefaultConcepts.InstanceId.getKey().getConceptLabel(), "urn:mil.peldaren.inscom.ucd"), statements);
  }

}
