/*
 * Writes Statement objects, either with or without a query user, and returns the handler statuses
 * together with the statement.
 */
package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.query.QueryUser;

import mil.peldaren.inscom.iep.domain.model.Statement;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;

public interface StatementWriter extends UCDWriter<Statement, AuthorizationLabel>
{
   WriteResults<Statement> write(Statement statement) throws UCDIOException;

   WriteResults<Statement> write(QueryUser<AuthorizationLabel> queryUser, Statement statement) throws UCDIOException;
}
