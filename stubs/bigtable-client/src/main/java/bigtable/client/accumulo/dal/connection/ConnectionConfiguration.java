/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.accumulo.dal.connection;

/** How to reach Accumulo: instance, ZooKeeper hosts, credentials and the batch scanner thread count. */
public class ConnectionConfiguration {

    private String instanceName;
    private String zookeepers;
    private String username;
    private String password;
    private int poolBatchThreadCount = 1;

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public String getZookeepers() {
        return zookeepers;
    }

    public void setZookeepers(String zookeepers) {
        this.zookeepers = zookeepers;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPoolBatchThreadCount() {
        return poolBatchThreadCount;
    }

    public void setPoolBatchThreadCount(int poolBatchThreadCount) {
        this.poolBatchThreadCount = poolBatchThreadCount;
    }
}
