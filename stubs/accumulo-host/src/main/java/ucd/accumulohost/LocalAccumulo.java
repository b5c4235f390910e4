/*
 * Stand-in for the Accumulo cluster the project talks to: a local, running Apache Accumulo
 * (accumulo-minicluster) for the query tool and the tests.
 */
package ucd.accumulohost;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.apache.accumulo.core.client.AccumuloClient;
import org.apache.accumulo.core.client.MultiTableBatchWriter;
import org.apache.accumulo.core.client.security.tokens.PasswordToken;
import org.apache.accumulo.core.data.Mutation;
import org.apache.accumulo.core.security.Authorizations;
import org.apache.accumulo.core.security.ColumnVisibility;
import org.apache.accumulo.minicluster.MemoryUnit;
import org.apache.accumulo.minicluster.MiniAccumuloCluster;
import org.apache.accumulo.minicluster.MiniAccumuloConfig;
import org.apache.accumulo.miniclusterImpl.MiniAccumuloClusterImpl;

/**
 * Starts a single-tablet-server Accumulo on this machine, creates the tables named as values in a
 * table-names properties file, grants the root user scan authorizations and can preload cells.
 *
 * <p>Program options (all optional): {@code --instance gm}, {@code --password <password>},
 * {@code --port 2181} (ZooKeeper port, 0 = any free port), {@code --tables FILE} (properties file;
 * every value is a table name), {@code --auths U,S} (authorizations for root), {@code --cells FILE},
 * {@code --dir DIR} (work directory, must be empty or absent; default a temporary directory that is
 * removed on stop). It prints {@code ZooKeeper: host:port} once ready and runs until stopped
 * (Ctrl-C / SIGTERM stop the cluster).
 *
 * <p>Cells file (UTF-8): one cell per line, six tab-separated fields: table, row, family, qualifier,
 * visibility, value. Inside a field a backslash escapes: {@code \\} backslash, {@code \t} tab,
 * {@code \n} newline, {@code \r} carriage return, {@code \xNN} the byte with hex value NN (e.g.
 * {@code \x1f}, {@code \x1e}). Other characters are written as UTF-8. Blank lines and lines starting
 * with {@code #} are skipped.
 */
public final class LocalAccumulo {

    private LocalAccumulo() {
    }

    public static void main(String[] args) throws Exception {
        String instanceName = "gm";
        String password = "<password>";
        int port = 2181;
        Properties tableNames = new Properties();
        String[] auths = new String[0];
        Path cells = null;
        File dir = null;
        for (int i = 0; i < args.length; i += 2) {
            if (i + 1 >= args.length) {
                throw new IllegalArgumentException("missing value for " + args[i]);
            }
            String value = args[i + 1];
            switch (args[i]) {
                case "--instance":
                    instanceName = value;
                    break;
                case "--password":
                    password = value;
                    break;
                case "--port":
                    port = Integer.parseInt(value);
                    break;
                case "--tables":
                    try (Reader reader = Files.newBufferedReader(Paths.get(value), StandardCharsets.ISO_8859_1)) {
                        tableNames.load(reader);
                    }
                    break;
                case "--auths":
                    auths = value.isEmpty() ? new String[0] : value.split(",");
                    break;
                case "--cells":
                    cells = Paths.get(value);
                    break;
                case "--dir":
                    dir = new File(value);
                    break;
                default:
                    throw new IllegalArgumentException("unknown option " + args[i]
                            + " (known: --instance --password --port --tables --auths --cells --dir)");
            }
        }
        Path tempDir = dir == null ? Files.createTempDirectory("accumulo-host") : null;
        if (tempDir != null) {
            dir = tempDir.toFile();
        }

        MiniAccumuloCluster cluster = start(dir, instanceName, password, port, tableNames, auths);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            // A terminal's Ctrl-C also reaches the cluster's processes; when ZooKeeper is gone
            // first, stop() retries it for minutes, so it gets 30 s, then this JVM ends.
            Thread stop = new Thread(() -> {
                try {
                    cluster.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            stop.start();
            try {
                stop.join(30_000);
                if (tempDir != null) {
                    delete(tempDir);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Runtime.getRuntime().halt(0);
        }));
        if (cells != null) {
            try (AccumuloClient client = cluster.createAccumuloClient("root", new PasswordToken(password));
                    Reader reader = Files.newBufferedReader(cells, StandardCharsets.UTF_8)) {
                System.out.println("Loaded " + load(client, reader) + " cells from " + cells);
            }
        }
        System.out.println("Accumulo instance " + instanceName + " running in " + dir);
        System.out.println("ZooKeeper: " + cluster.getZooKeepers());
        System.out.flush();
        Thread.currentThread().join();
    }

    /**
     * Starts a cluster in {@code dir} (empty or absent), creates every table named as a value in
     * {@code tableNames} and grants the root user {@code authorizations}.
     *
     * @param zooKeeperPort 0 picks a free port; see {@link MiniAccumuloCluster#getZooKeepers()}
     */
    public static MiniAccumuloCluster start(File dir, String instanceName, String password, int zooKeeperPort,
            Properties tableNames, String... authorizations) throws Exception {
        MiniAccumuloConfig config = new MiniAccumuloConfig(dir, password)
                .setInstanceName(instanceName)
                .setNumTservers(1)
                .setDefaultMemory(256, MemoryUnit.MEGABYTE);
        if (zooKeeperPort != 0) {
            config.setZooKeeperPort(zooKeeperPort);
        }
        MiniAccumuloCluster cluster = new MiniAccumuloCluster(config);
        cluster.start();
        // stop() builds a server context on first use; built inside a shutdown hook that fails
        // (its class initializers add shutdown hooks) and leaves processes running, so build it now.
        Field impl = MiniAccumuloCluster.class.getDeclaredField("impl");
        impl.setAccessible(true);
        ((MiniAccumuloClusterImpl) impl.get(cluster)).getServerContext();
        try (AccumuloClient client = cluster.createAccumuloClient("root", new PasswordToken(password))) {
            for (String table : new TreeSet<>(tableNames.stringPropertyNames())) {
                String name = tableNames.getProperty(table);
                if (!client.tableOperations().exists(name)) {
                    client.tableOperations().create(name);
                }
            }
            client.securityOperations().changeUserAuthorizations("root", new Authorizations(authorizations));
        }
        return cluster;
    }

    /** Writes the cells of a cells file (format in the class comment); returns how many. */
    public static int load(AccumuloClient client, Reader cells) throws Exception {
        int count = 0;
        MultiTableBatchWriter writer = client.createMultiTableBatchWriter();
        try {
            BufferedReader reader = new BufferedReader(cells);
            String line;
            int lineNumber = 0;
            while ((line = reader.readLine()) != null) {
                lineNumber++;
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\t", -1);
                if (fields.length != 6) {
                    throw new IllegalArgumentException("line " + lineNumber + ": expected 6 tab-separated fields, got "
                            + fields.length);
                }
                List<byte[]> parts = new ArrayList<>();
                for (String field : fields) {
                    parts.add(unescape(field, lineNumber));
                }
                Mutation mutation = new Mutation(parts.get(1));
                mutation.put(parts.get(2), parts.get(3), new ColumnVisibility(parts.get(4)), parts.get(5));
                writer.getBatchWriter(new String(parts.get(0), StandardCharsets.UTF_8)).addMutation(mutation);
                count++;
            }
        } finally {
            writer.close();
        }
        return count;
    }

    private static byte[] unescape(String field, int lineNumber) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int plainStart = 0;
        for (int i = 0; i < field.length(); i++) {
            if (field.charAt(i) != '\\') {
                continue;
            }
            out.writeBytes(field.substring(plainStart, i).getBytes(StandardCharsets.UTF_8));
            char c = i + 1 < field.length() ? field.charAt(i + 1) : 0;
            switch (c) {
                case '\\':
                    out.write('\\');
                    break;
                case 't':
                    out.write('\t');
                    break;
                case 'n':
                    out.write('\n');
                    break;
                case 'r':
                    out.write('\r');
                    break;
                case 'x':
                    if (i + 4 > field.length()) {
                        throw new IllegalArgumentException("line " + lineNumber + ": incomplete \\x escape");
                    }
                    out.write(Integer.parseInt(field.substring(i + 2, i + 4), 16));
                    i += 2;
                    break;
                default:
                    throw new IllegalArgumentException("line " + lineNumber + ": bad escape at column " + (i + 1));
            }
            i++;
            plainStart = i + 1;
        }
        out.writeBytes(field.substring(plainStart).getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static void delete(Path dir) throws IOException {
        try (Stream<Path> paths = Files.walk(dir)) {
            paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
}
