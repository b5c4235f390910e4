package mil.peldaren.inscom.ucd.spi.update;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.query.QueryUser;

/**
 * Runs after an object has been stored. The writers call every handler of the object's type, log
 * any exception a handler throws and go on with the next one.
 *
 * @param <T> the stored domain type
 */
public interface Handler<T> {

    /**
     * @param queryUser the writing user; null when the write was made without one
     * @param object the stored object
     */
    UpdateStatus handle(QueryUser<AuthorizationLabel> queryUser, T object) throws Exception;
}
