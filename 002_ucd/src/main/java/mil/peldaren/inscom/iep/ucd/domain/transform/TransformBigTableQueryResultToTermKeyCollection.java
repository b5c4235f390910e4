/*
 * Turns an index query result keyed by IndexingTermsKey into TermKeys, producing one key for each
 * column rather than one for each row. A column name holds a model and a concept joined by a
 * separator, and the row key supplies the sign. createTermKey delegates to transform.
 */
package mil.peldaren.inscom.iep.ucd.domain.transform;

import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.Result;
import bigtable.client.query.ResultImpl;

import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mil.peldaren.inscom.iep.domain.model.indexingterms.IndexingTermsKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;

import org.apache.commons.collections15.Transformer;

public class TransformBigTableQueryResultToTermKeyCollection implements
		QueryResultToTermKeyOperation,
		Transformer<QueryResult<Collection<BigTableRow<IndexingTermsKey, String, byte[]>>>, Result<List<TermKey>>> {
	/**
	 * This string is a regex for String.split; in Java regex syntax, \x1F matches the single
	 * character with code 0x1F.
	 */
	private final static String hex1F="\\x1F";

	@Inject
	public TransformBigTableQueryResultToTermKeyCollection(){
		super();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.apache.commons.collections15.Transformer
	 * #transform(java.lang.Object)
	 */
	@Override
	public Result<List<TermKey>> transform(
			QueryResult<Collection<BigTableRow<IndexingTermsKey, String, byte[]>>> input) {
		List<TermKey> keytexts = Lists.newArrayListWithCapacity(input
				.get().size());
		Set<String> securitylabel=new HashSet<String>();
		for (BigTableRow<IndexingTermsKey, String, byte[]> r : input
				.get()) {
			for(BigTableColumn<String, byte[]> col : r.getColumns()) {
				// For example, "m1" + 0x1F + "c1" splits into model "m1" and concept "c1". A name
				// with no separator, or with more than one, fails the length check. Trailing empty
				// parts are dropped, so "m1" + 0x1F yields one part.
				String[] ss=col.getName().split(hex1F);
				if(ss!=null && ss.length==2){
					keytexts.add(TermKey.newBuilder().concept(ss[1]).model(ss[0]).sign(r.getKey().getSign()).build());
				}else{
					// In the fallback case, the whole column name becomes the concept and no model
					// is set.
					keytexts.add(TermKey.newBuilder().concept(col.getName()).sign(r.getKey().getSign()).build());
				}
				securitylabel.add(new String(col.getValue()));
			}
		}
		return new ResultImpl<List<TermKey>>(keytexts);
	}

	@Override
	public Result<List<TermKey>> createTermKey(
			QueryResult<Collection<BigTableRow<IndexingTermsKey, String, byte[]>>> queryResult) {
		return transform(queryResult);
	}
}
