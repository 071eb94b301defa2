/*
 * Context passed while loading values, exposing the master-password store that owns the load.
 */
package norterex;

public interface LoadContext {

  MasterPasswordStore getOwner();

}
