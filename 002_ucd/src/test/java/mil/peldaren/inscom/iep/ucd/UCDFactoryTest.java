/*
 * Drives six UCDFactory entry points against the local Accumulo cluster from UcdTestHarness and
 * checks that each client writes a term and reads it back. A single KeyedBatchScannerWriterPool is
 * opened before the tests and closed after them. Clients given a pool use that shared pool; the
 * two ways that receive no pool build their own, and the test closes those. Further tests cover
 * factory failure on bad input, clearing versus closing a pool, and update handlers named in the
 * SPI configuration. Those handlers append each call to a shared static list, so the test can
 * check call order, arguments and the injected pool.
 */
package mil.peldaren.inscom.iep.ucd;

import static mil.peldaren.inscom.iep.ucd.UcdTestHarness.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import bigtable.client.accumulo.dal.pool.KeyedBatchScannerWriterPool;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.query.QueryUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.domain.model.Predicate;
import mil.peldaren.inscom.iep.domain.model.Statement;
import mil.peldaren.inscom.iep.domain.model.Term;
import mil.peldaren.inscom.iep.domain.model.concept.DefaultConcepts;
import mil.peldaren.inscom.iep.domain.model.objects.GenericObject;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;
import mil.peldaren.inscom.iep.domain.model.statements.StatementMetadata;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermMention;
import mil.peldaren.inscom.iep.domain.model.terms.TermMetadata;
import mil.peldaren.inscom.iep.ucd.client.UcdClient;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.util.Util;
import mil.peldaren.inscom.ucd.spi.accumulo.annotation.UCDConnectionPool;
import mil.peldaren.inscom.ucd.spi.update.StatementUpdateHandler;
import mil.peldaren.inscom.ucd.spi.update.TermUpdateHandler;
import mil.peldaren.inscom.ucd.spi.update.UpdateStatus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class UCDFactoryTest {
	/**
	 * Classpath resource name passed to the factory ways that take a resource; the
	 * missing-resource test shows the factory looks it up and fails when it is absent.
	 */
	private static final String RESOURCE = "ucd-factory-test.properties";
	/** One caller-made pool shared by the provided-pool clients, so they open no connection of their own. */
	private static KeyedBatchScannerWriterPool pool;

	@BeforeClass
	public static void openPool() throws Exception {
		// Built from the harness configuration, so this also starts the shared cluster if no
		// earlier test has started it.
		pool = new KeyedBatchScannerWriterPool(UcdTestHarness.connectionConfiguration());
	}

	@AfterClass
	public static void closePool() throws Exception {
		// Closed once after all tests; the tests never close the provided-pool clients, because
		// this pool does not belong to them.
		pool.close();
	}

	/**
	 * Every metadata field is set, so the metadata equality check after a read compares all of
	 * them; the sign makes both the term key and the artifact-key sign unique for each caller.
	 */
	private static Term term(String sign) {
		TermMetadata metadata = TermMetadata.newBuilder().artifactKey("art-ucdfactory").artifactKeySign("art-ucdfactory_" + sign)
				.author("analyst").securityMarking("UNCLASSIFIED").provenanceId("prov-1").geoLocation("33.3,44.4").date(1234567890L)
				.mention(new TermMention(0, 4)).build();
		return Term.newBuilder().key(new TermKey(sign, "location", "model")).metadata(metadata).build();
	}

	/**
	 * Writes under authorization U, reads back by key, and expects exactly one match with equal
	 * metadata; the way string labels any failure message.
	 */
	private static void assertWritesAndReadsATerm(String way, UcdClient<AuthorizationLabel> client, String sign) throws Exception {
		Term term = term(sign);
		client.writeTerm(user("U"), term);
		List<Term> found = client.findTermsById(term.getKey(), user("U")).get();
		assertEquals(way, 1, found.size());
		assertEquals(way, term.getMetadata(), found.get(0).getMetadata());
	}

	/**
	 * With no names, the handler list is empty and no handler runs; each name given must be a
	 * class the factory can load, or building the client fails.
	 */
	private static ClientConfig clientConfig(String... handlerClassNames) throws Exception {
		ClientConfig config = new ClientConfig();
		config.setConnectionConfiguration(UcdTestHarness.connectionConfiguration());
		config.getSpiConfiguration().setHandlerClassNames(Arrays.asList(handlerClassNames));
		return config;
	}

	@Test
	public void everyFactoryWayGivesAClientThatWritesAndReadsATerm() throws Exception {
		// An empty Properties, so the ways that take Properties receive no extra values.
		Properties properties = new Properties();
		Map<String, UcdClient<AuthorizationLabel>> ways = new LinkedHashMap<>();
		ways.put("createUcdClient(ClientConfig)", UCDFactory.createUcdClient(clientConfig()));
		ways.put("createUcdClientWithProvidedPool(ClientConfig, pool)", UCDFactory.createUcdClientWithProvidedPool(clientConfig(), pool));
		ways.put("createUcdClient(pool, Properties)", UCDFactory.createUcdClient(pool, properties));
		ways.put("createUcdClient(ConnectionConfiguration, resource)",
				UCDFactory.createUcdClient(UcdTestHarness.connectionConfiguration(), RESOURCE));
		ways.put("createUcdClientWithProvidedPool(pool, resource)", UCDFactory.createUcdClientWithProvidedPool(pool, RESOURCE));
		ways.put("createUcdClientWithProvidedPool(pool, Properties)", UCDFactory.createUcdClientWithProvidedPool(pool, properties));
		// The resource's ${...} values are bound as @Named strings, but nothing in the client injects
		// one, so what can be seen is that the resource is found and the client works.
		int n = 0;
		// Each way writes a term with its own sign ("ucdfactory-way0", "ucdfactory-way1" and so
		// on), so a read finds only the term that way wrote, and the count of one holds.
		for (Map.Entry<String, UcdClient<AuthorizationLabel>> way : ways.entrySet()) {
			assertWritesAndReadsATerm(way.getKey(), way.getValue(), "ucdfactory-way" + n++);
		}
		// The two ways that build their own pool.
		ways.get("createUcdClient(ClientConfig)").closeConnectionPool();
		ways.get("createUcdClient(ConnectionConfiguration, resource)").closeConnectionPool();
	}

	@Test
	public void factoryFailsOnAMissingPropertiesResourceOrAnUnknownHandlerClass() throws Exception {
		// Both bad inputs fail while the client is being built, with an unchecked exception, not
		// on first use.
		try {
			UCDFactory.createUcdClient(UcdTestHarness.connectionConfiguration(), "no-such-ucd-factory.properties");
			fail("a missing properties resource built a client");
		} catch (RuntimeException expected) {
		}
		try {
			UCDFactory.createUcdClientWithProvidedPool(clientConfig("no.such.UpdateHandler"), pool);
			fail("an unknown handler class built a client");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void clearKeepsTheClientWorkingAndCloseCutsItOffFromAccumulo() throws Exception {
		// This client builds its own pool, because the test closes that pool and must not close
		// the shared one.
		UcdClient<AuthorizationLabel> client = UcdTestHarness.newClient();
		assertWritesAndReadsATerm("before clear", client, "ucdfactory-pool1");
		// After clearing, the same client must still write and read a new term.
		client.clearConnectionPool();
		assertWritesAndReadsATerm("after clear", client, "ucdfactory-pool2");
		client.closeConnectionPool();
		// After closing, a write fails with UCDIOException, while a read fails with a
		// RuntimeException at the call itself, before any get() on its result.
		try {
			client.writeTerm(user("U"), term("ucdfactory-pool3"));
			fail("a write went through a closed pool");
		} catch (UCDIOException expected) {
		}
		try {
			client.findTermsById(term("ucdfactory-pool1").getKey(), user("U"));
			fail("a read went through a closed pool");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void configuredHandlersRunAfterEachWriteOfTheirTypeAndTheirFailureDoesNotFailIt() throws Exception {
		// CALLS is static and shared by every handler instance, so it is emptied before this test
		// records into it.
		Recorder.CALLS.clear();
		// The failing handler is listed first; the assertion below shows that its exception
		// neither fails the write nor stops the two recorders after it from running.
		UcdClient<AuthorizationLabel> client = UCDFactory.createUcdClientWithProvidedPool(clientConfig(
				FailingTermHandler.class.getName(), TermRecorder.class.getName(), StatementRecorder.class.getName()), pool);
		QueryUser<AuthorizationLabel> user = user("U");
		Term term = term("ucdfactory-handled");
		client.writeTerm(user, term);
		// Exactly one call, from TermRecorder: StatementRecorder ignores terms, and the recorded
		// pool is the shared pool, so @UCDConnectionPool injection yields the provided pool.
		assertEquals(Collections.singletonList(Arrays.asList(TermRecorder.class, user, term, pool)), Recorder.CALLS);

		Statement statement = statement(term, term("ucdfactory-handled-object"));
		// The statement write adds only the StatementRecorder call; no term handler runs for the
		// statement's subject or object.
		client.writeStatement(user, statement);
		assertEquals(Arrays.asList(Arrays.asList(TermRecorder.class, user, term, pool),
				Arrays.asList(StatementRecorder.class, user, statement, pool)), Recorder.CALLS);

		// An empty SPIConfiguration runs no handler.
		UcdClient<AuthorizationLabel> plain = UCDFactory.createUcdClientWithProvidedPool(new ClientConfig(), pool);
		// This client has no handlers, so its two writes leave CALLS at two entries.
		plain.writeTerm(user, term("ucdfactory-unhandled"));
		plain.writeStatement(user, statement);
		assertEquals(2, Recorder.CALLS.size());

		// writeEntity hands on each derived statement; the key's instance-of link has the key term as subject.
		Term key = term("ucdfactory-entity-key");
		// Writing the entity passes each statement derived from it to the statement handler,
		// including the statement that links to the key term.
		client.writeEntity(GenericObject.newBuilder(key).addStatement(statement(term("ucdfactory-entity-s"), term("ucdfactory-entity-o"))).build(), user);
		List<Term> keyLinkSubjects = new ArrayList<>();
		// Collects the subject of every recorded statement whose object is the key term.
		for (List<Object> call : Recorder.CALLS) {
			if (call.get(2) instanceof Statement && ((Statement) call.get(2)).getObject().equals(key)) {
				keyLinkSubjects.add(((Statement) call.get(2)).getSubject());
			}
		}
		// There is exactly one such statement, and its subject is the key term rebuilt with sign
		// Util.createTermHash of its metadata, concept InstanceId's concept label and model
		// DefaultConcepts.NAMESPACE, in the sign, concept, model constructor order.
		assertEquals(Collections.singletonList(Term.newBuilder(key).key(new TermKey(Util.createTermHash(key.getMetadata()),
				DefaultConcepts.InstanceId.getKey().getConceptLabel(), DefaultConcepts.NAMESPACE)).build()), keyLinkSubjects);
	}

	private static Statement statement(Term subject, Term object) {
		StatementMetadata metadata = StatementMetadata.newBuilder().artifactKey("art-ucdfactory").securityMarking("UNCLASSIFIED")
				.author("analyst").date(1234567890L).build();
		Predicate predicate = Predicate.newBuilder().key(new PredicateKey("model", "near")).build();
		return Statement.newBuilder().subject(subject).object(object).predicate(predicate).metadata(metadata).build();
	}

	/** Every handler call, as [handler class, user, object, pool]. */
	public abstract static class Recorder {
		/**
		 * Static, so calls from every handler instance and every test collect in one list; a
		 * synchronized list, so adds from any thread go through its lock.
		 */
		static final List<List<Object>> CALLS = Collections.synchronizedList(new ArrayList<List<Object>>());

		/**
		 * Set by injection when the client creates the handler, so each recorded call shows which
		 * pool the handler received.
		 */
		@Inject
		@UCDConnectionPool
		KeyedBatchScannerWriterPool pool;

		/**
		 * Records the concrete subclass so entries tell term calls from statement calls, and
		 * returns SUCCESS on every call.
		 */
		UpdateStatus record(QueryUser<AuthorizationLabel> queryUser, Object object) {
			CALLS.add(Arrays.asList(getClass(), queryUser, object, pool));
			return UpdateStatus.SUCCESS;
		}
	}

	public static class TermRecorder extends Recorder implements TermUpdateHandler {
		@Override
		public UpdateStatus handle(QueryUser<AuthorizationLabel> queryUser, Term term) {
			return record(queryUser, term);
		}
	}

	public static class StatementRecorder extends Recorder implements StatementUpdateHandler {
		@Override
		public UpdateStatus handle(QueryUser<AuthorizationLabel> queryUser, Statement statement) {
			return record(queryUser, statement);
		}
	}

	/**
	 * Throws on every call, so the test can show that a handler failure does not fail the write or
	 * skip the handlers listed after it.
	 */
	public static class FailingTermHandler implements TermUpdateHandler {
		@Override
		public UpdateStatus handle(QueryUser<AuthorizationLabel> queryUser, Term term) throws Exception {
			throw new IllegalStateException("handler failure");
		}
	}
}
