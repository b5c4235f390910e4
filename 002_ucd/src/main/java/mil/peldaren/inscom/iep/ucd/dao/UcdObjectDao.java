/*
 * Declares an object-DAO interface, generic over an authorization type, that has no methods.
 */
package mil.peldaren.inscom.iep.ucd.dao;

public interface UcdObjectDao<AUTH> {

}
