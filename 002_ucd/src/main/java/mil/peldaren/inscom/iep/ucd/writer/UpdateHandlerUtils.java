/*
 * Static helper that runs each handler in a set against one object on behalf of a query user. A
 * handler that throws is logged and the loop moves on to the next.
 */
package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.query.QueryUser;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

import mil.peldaren.inscom.ucd.spi.update.Handler;
import mil.peldaren.inscom.ucd.spi.update.UpdateStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateHandlerUtils {

	private static Logger logger = LoggerFactory.getLogger(UpdateHandlerUtils.class);

	/**
	 * Runs every handler on the object; a failing handler is logged and skipped.
	 * The returned list is not filled with handler results.
	 */
	public static <T, H extends Handler<T>> List<UpdateStatus> runHandlers(final Set<H> handlers, final QueryUser<AuthorizationLabel> queryUser, final T object) {

		List<UpdateStatus> statuses = Lists.newArrayList();

		// A null or empty set returns the new empty list without looping.
		if (handlers == null || handlers.size() == 0) {
			return statuses;
		}

		for (final Handler<T> handler : handlers) {

			// The try sits inside the loop, so a throwing handler does not stop later ones. The
			// order is the set's iteration order.
			try {
				handler.handle(queryUser, object);
			} catch (Exception e) {
				// There are two placeholders and two arguments, so e fills the second placeholder
				// as text.
				logger.warn("Error while executing handler {}, continuing handler execution.\nException was {}", handler.getClass().getCanonicalName(), e);
			}
		}
		return statuses;
	}
}
