package mil.peldaren.inscom.iep.ucd.client;

import static mil.peldaren.inscom.iep.ucd.UcdTestHarness.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bigtable.client.model.AuthorizationLabel;

import java.util.List;

import mil.peldaren.inscom.iep.domain.model.Term;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermMention;
import mil.peldaren.inscom.iep.domain.model.terms.TermMetadata;
import mil.peldaren.inscom.iep.ucd.UcdTestHarness;

import org.junit.BeforeClass;
import org.junit.Test;

public class TermJobsTest {
	private static UcdClient<AuthorizationLabel> client;

	@BeforeClass
	public static void startClient() throws Exception {
		client = UcdTestHarness.newClient();
	}

	static Term term(String sign, String concept, String artifactKey, String marking) {
		TermMetadata metadata = TermMetadata.newBuilder().artifactKey(artifactKey).artifactKeySign(artifactKey + "_" + sign)
				.author("analyst").securityMarking(marking).provenanceId("prov-1").geoLocation("38.8,-77.0")
				.date(1234567890L).mention(new TermMention(3, 9)).build();
		return Term.newBuilder().key(new TermKey(sign, concept, "model")).metadata(metadata).build();
	}

	@Test
	public void writtenTermIsFoundByIdOnlyByCleanedReaders() throws Exception {
		Term term = term("baghdad", "location", "art-term-1", "UNCLASSIFIED");
		client.writeTerm(user("U"), term);
		List<Term> found = client.findTermsById(term.getKey(), user("U")).get();
		assertEquals(1, found.size());
		assertEquals(term.getKey(), found.get(0).getKey());
		assertEquals(term.getMetadata(), found.get(0).getMetadata());

		Term secret = term("mosul", "location", "art-term-1", "SECRET");
		client.writeTerm(user("U"), secret);
		assertTrue(client.findTermsById(secret.getKey(), user("U")).get().isEmpty());
		assertEquals(secret.getMetadata(), client.findTermsById(secret.getKey(), user("U", "S")).get().get(0).getMetadata());
	}
}
