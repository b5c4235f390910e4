/*
 * Starts one local MiniAccumuloCluster on first use and shares it with every caller in the JVM.
 * The cluster gets its tables from ucd-tablenames.properties and its authorizations from the
 * fourth field of markings.config lines. Every other helper goes through cluster(): connection
 * settings and UCDFactory clients for UCD code, query users with chosen authorizations, and a raw
 * Accumulo client for writing and scanning cells directly. Those raw helpers let tests plant or
 * inspect rows without going through UCD. No test stops the cluster; a JVM shutdown hook does.
 */
package mil.peldaren.inscom.iep.ucd;

import bigtable.client.accumulo.dal.connection.ConnectionConfiguration;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.SimpleAuthorizationLabel;
import bigtable.client.query.QueryUser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mil.peldaren.inscom.iep.ucd.client.UcdClient;

import org.apache.accumulo.core.client.AccumuloClient;
import org.apache.accumulo.core.client.BatchWriter;
import org.apache.accumulo.core.client.Scanner;
import org.apache.accumulo.core.client.security.tokens.PasswordToken;
import org.apache.accumulo.core.data.Key;
import org.apache.accumulo.core.data.Mutation;
import org.apache.accumulo.core.data.Range;
import org.apache.accumulo.core.data.Value;
import org.apache.accumulo.core.security.Authorizations;
import org.apache.accumulo.core.security.ColumnVisibility;
import org.apache.accumulo.minicluster.MiniAccumuloCluster;

import ucd.accumulohost.LocalAccumulo;

/**
 * One local Accumulo per test run (stubs/accumulo-host), with the UCD tables of
 * ucd-tablenames.properties and every authorization markings.config can produce, and clients made
 * by UCDFactory against it.
 */
public final class UcdTestHarness {
	private static final String PASSWORD = "harness";
	/**
	 * Null until the first cluster() call; only read and set inside the synchronized cluster(), so
	 * concurrent first calls start one cluster.
	 */
	private static MiniAccumuloCluster cluster;

	private UcdTestHarness() {
	}

	public static synchronized MiniAccumuloCluster cluster() throws Exception {
		if (cluster == null) {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			Properties tables = new Properties();
			try (InputStream in = loader.getResourceAsStream("ucd-tablenames.properties")) {
				tables.load(in);
			}
			List<String> auths = new ArrayList<>();
			try (BufferedReader markings = new BufferedReader(new InputStreamReader(
					loader.getResourceAsStream("markings.config"), StandardCharsets.UTF_8))) {
				for (String line; (line = markings.readLine()) != null;) {
					// Limit -1 keeps trailing empty fields, so a line such as "a|b|c|" still
					// splits into four fields, and its blank fourth field is skipped by the check
					// below.
					String[] fields = line.split("\\|", -1);
					// Comment lines, lines without exactly four fields, and lines with a blank
					// fourth field add no authorization; otherwise the trimmed fourth field is
					// added.
					if (!line.startsWith("#") && fields.length == 4 && !fields[3].trim().isEmpty()) {
						auths.add(fields[3].trim());
					}
				}
			}
			// A new temporary directory for each JVM, so separate runs never share cluster files.
			File dir = Files.createTempDirectory("ucd-accumulo").toFile();
			cluster = LocalAccumulo.start(new File(dir, "cluster"), "ucd", PASSWORD, 0, tables,
					auths.toArray(new String[0]));
			final MiniAccumuloCluster started = cluster;
			// The hook stops the cluster when the JVM exits, so the tests themselves never need to
			// stop it.
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try {
					started.stop();
				} catch (Exception e) {
					// The JVM is ending anyway.
				}
			}));
		}
		return cluster;
	}

	public static ConnectionConfiguration connectionConfiguration() throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration();
		// cluster() returns the one started instance, so calling it twice here starts nothing new.
		config.setInstanceName(cluster().getInstanceName());
		config.setZookeepers(cluster().getZooKeepers());
		config.setUsername("root");
		config.setPassword(PASSWORD);
		config.setPoolBatchThreadCount(1);
		return config;
	}

	/** A client as the query tool makes it: UCDFactory.createUcdClient(ConnectionConfiguration, Properties). */
	public static UcdClient<AuthorizationLabel> newClient() throws Exception {
		return UCDFactory.createUcdClient(connectionConfiguration(), new Properties());
	}

	public static QueryUser<AuthorizationLabel> user(String... auths) {
		// Every test user is the Accumulo root user; only the authorization labels differ between
		// users.
		return new QueryUser<AuthorizationLabel>("root", new SimpleAuthorizationLabel(auths));
	}

	/** A plain Accumulo client on the local cluster; the caller closes it. */
	public static AccumuloClient accumulo() throws Exception {
		return cluster().createAccumuloClient("root", new PasswordToken(PASSWORD));
	}

	/** Writes one cell as another program would. */
	public static void put(String table, String row, String family, String qualifier, String visibility,
			byte[] value) throws Exception {
		// Opens a client and writer for each cell; closing the writer flushes the mutation before
		// the method returns, so a read right after sees the cell.
		try (AccumuloClient client = accumulo(); BatchWriter writer = client.createBatchWriter(table)) {
			Mutation mutation = new Mutation(row);
			mutation.put(family, qualifier, new ColumnVisibility(visibility), new Value(value));
			writer.addMutation(mutation);
		}
	}

	/** Every cell of a table whose row starts with rowPrefix, read with the given authorizations. */
	public static List<Map.Entry<Key, Value>> scan(String table, String rowPrefix, String... auths)
			throws Exception {
		List<Map.Entry<Key, Value>> cells = new ArrayList<>();
		try (AccumuloClient client = accumulo();
				Scanner scanner = client.createScanner(table, new Authorizations(auths))) {
			// Range.prefix covers exactly the rows that begin with rowPrefix.
			scanner.setRange(Range.prefix(rowPrefix));
			for (Map.Entry<Key, Value> cell : scanner) {
				cells.add(cell);
			}
		}
		return cells;
	}
}
