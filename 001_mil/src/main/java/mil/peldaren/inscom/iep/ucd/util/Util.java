/*
 * Derives hash strings for term and statement metadata by writing chosen fields, in a fixed order,
 * into an in-memory DataOutputStream and passing the collected bytes to the shared Hasher. The
 * term hash also appends the mention text from the shared TermMentionStringSerializer, after all
 * metadata fields. Fields are joined with no separators or length prefixes, and optional fields
 * that are null add no bytes.
 */
package mil.peldaren.inscom.iep.ucd.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mil.peldaren.inscom.iep.aa.model.serialization.TermMentionStringSerializer;
import mil.peldaren.inscom.iep.domain.model.statements.StatementMetadata;
import mil.peldaren.inscom.iep.domain.model.terms.TermMention;
import mil.peldaren.inscom.iep.domain.model.terms.TermMetadata;

public class Util
{
	/**
	 * Shared by both hash methods, so one instance serves every call.
	 */
	private static Hasher hasher = new DigestUtilsSha256Delegate();
	private static TermMentionStringSerializer mentionSerializer = TermMentionStringSerializer.get();

    public static final byte[] EMPTY_BYTES = new byte[0];

    public static String createTermHash(final TermMetadata termMetadata)
    {
        final String mention = createSerializedTermMention(termMetadata);

        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(outputStream);
        try 
        {
            // The write order is part of the hash input, so swapping any two writes changes every
            // term hash produced.
            dos.write(termMetadata.getArtifactKey().getBytes());
            dos.write(termMetadata.getSecurityMarking().getBytes());
            dos.write(termMetadata.getAuthor().getBytes());
            dos.write(termMetadata.getArtifactKeySign().getBytes());
            // writeLong adds the date as eight big-endian bytes.
            dos.writeLong(termMetadata.getDate());
            // Provenance id and geolocation add nothing when null, rather than a placeholder.
            if(null != termMetadata.getProvenanceId())
            {
                dos.write(termMetadata.getProvenanceId().getBytes());
            }
            if(null != termMetadata.getGeoLocation())
            {
                dos.write(termMetadata.getGeoLocation().getBytes());
            }
            dos.write(mention.getBytes());
            dos.close();
            outputStream.close();
        } 
        catch (IOException e) 
        {
            // in-memory streams; nothing to handle
        }

        // Closing a ByteArrayOutputStream leaves its buffer intact, so toByteArray still returns
        // every written byte.
        return hasher.genHash(outputStream.toByteArray());
    }

    public static String createSerializedTermMention(TermMetadata term) 
    {
        final TermMention mention = term.getMention();
        return mentionSerializer.serialize(mention);
    }

    public static String createStatementHash(StatementMetadata metadata) 
    {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(outputStream);

        try 
        {
            dos.write(metadata.getAuthor().getBytes());
            dos.write(metadata.getSecurityMarking().getBytes());
            dos.write(metadata.getArtifactKey().getBytes());
            // Statement fields go in the order author, marking, artifact key, date, then the
            // optional extractor id, which differs from the term order.
            dos.writeLong(metadata.getDate());
            if(metadata.getExtractorId() != null) 
            {
                dos.write(metadata.getExtractorId().getBytes());
            }
            dos.close();
            outputStream.close();
        } 
        catch (IOException e) 
        {
            // in-memory streams; nothing to handle
        }

        return hasher.genHash(outputStream.toByteArray());
    }
}
