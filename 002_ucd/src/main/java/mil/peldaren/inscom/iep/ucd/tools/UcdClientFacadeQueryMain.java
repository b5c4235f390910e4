/*
 * Runs two read queries against the store from the command line and prints what comes back. A
 * connection configuration and a properties object go to UCDFactory, which returns the client, and
 * one QueryUser is used for both calls. The first call lists the concepts recorded for one
 * artifact. The second lists terms for a fixed set of artifacts, filtered by a concept criterion,
 * and then prints how many terms there were.
 */
package mil.peldaren.inscom.iep.ucd.tools;

import bigtable.client.accumulo.dal.connection.ConnectionConfiguration;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.SimpleAuthorizationLabel;
import bigtable.client.query.QueryUser;
import bigtable.client.query.criteria.EqualsExpression;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Properties;

import mil.peldaren.inscom.iep.domain.model.Term;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptsByArtifact;
import mil.peldaren.inscom.iep.ucd.UCDFactory;
import mil.peldaren.inscom.iep.ucd.client.UcdClient;
import mil.peldaren.inscom.iep.ucd.criteria.document.DocumentTermCriteriaBuilder;

public class UcdClientFacadeQueryMain {
    public static void main(String[] args) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration();
        config.setInstanceName("gm");
        // The system property ucd.zookeepers points the tool at another ZooKeeper, e.g. localhost:2181.
        config.setZookeepers(System.getProperty("ucd.zookeepers", "10.10.31.152:2181"));
        config.setUsername("root");
        config.setPassword("<password>");
        config.setPoolBatchThreadCount(1);
        
        Properties properties = new Properties();
        // The key is the same string as UcdPropertyNames.BASE_ATTACHMENTS_URL, the name the
        // library defines for the base content address.
        properties.setProperty("baseContentUrl", "https://content.server.example/content.war");
        
        UcdClient<AuthorizationLabel> facade = UCDFactory.createUcdClient(config, properties);
        // Both queries run as this user with the single authorization label U, so what they return
        // depends on what that label is allowed to see.
        QueryUser<AuthorizationLabel> queryUser = new QueryUser<AuthorizationLabel>("root", new SimpleAuthorizationLabel("U"));
        
        // The artifact key looked up here is also in getDocs, so its terms can show up again in
        // the second query.
        ConceptsByArtifact conceptsByArtifact = facade.findConceptsByArtifactId(new ArtifactKey("45272519372999051"), queryUser).get();
        System.out.println(conceptsByArtifact.getConcepts());
        System.out.println(conceptsByArtifact.getConceptSignMapping());
        System.out.println(conceptsByArtifact.getModelKeys());
        
        System.out.println("\t\t// ////////////////////////////////////////////////////");
        
        DocumentTermCriteriaBuilder builder = new DocumentTermCriteriaBuilder();
        // Keeps only terms whose CONCEPT index field equals location; render turns the builder
        // into the criteria passed to findTermsByArtifactIds.
        builder.and(DocumentTermCriteriaBuilder.DocumentTermIndexFields.CONCEPT, new EqualsExpression("location"));
        builder.count(42).offset(0);
        
        // Counts the terms as they are printed, so the number printed last equals terms.size().
        int i = 0;
        List<Term> terms = facade.findTermsByArtifactIds(getDocs(), builder.render(), queryUser).get();
        for(Term t : terms ){
        	System.out.println("key:" + t.getKey());
        	System.out.println("-- artifactId: " + t.getMetadata().getArtifactKey());
        	i++;
        }
        System.out.println(i);
        // System.exit ends the JVM even if the client has left non-daemon threads running.
        System.exit(0);
    }
    
    /**
     * Builds a new mutable list on each call, holding 14 fixed artifact keys in both numeric and
     * hyphenated form.
     */
    private static List<ArtifactKey> getDocs(){
    	List<ArtifactKey> ret = Lists.newArrayList();
    	ret.add(new ArtifactKey("15866180837950525"));
		ret.add(new ArtifactKey("18094273423935045"));
		ret.add(new ArtifactKey("45272519372999051"));
		ret.add(new ArtifactKey("40456941120349813"));
		ret.add(new ArtifactKey("AFR-2008-00370"));
		ret.add(new ArtifactKey("AFR-2008-00633"));
		ret.add(new ArtifactKey("AFR-2008-01075"));
		ret.add(new ArtifactKey("AFR-2008-01315"));
		ret.add(new ArtifactKey("AFR-2009-00388"));
		ret.add(new ArtifactKey("AFR-2009-00506"));
		ret.add(new ArtifactKey("AFR-2009-00728"));
		ret.add(new ArtifactKey("AFR-2009-01395"));
		ret.add(new ArtifactKey("AFR-2009-01801"));
		ret.add(new ArtifactKey("HBIO-CACI-2009-00402"));
		return ret;
    	
    }
}
