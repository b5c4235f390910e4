/*
 * Binds the empty object-DAO contract to AuthorizationLabel and adds no members.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.model.AuthorizationLabel;

public class UcdObjectBigTableDao implements UcdObjectDao<AuthorizationLabel> {

}
