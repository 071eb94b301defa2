/*
 * Callback that rewrites a typed file name for the current filter; the panel treats a null result
 * as cancelling the selection.
 */
package norterex;

public interface PathResolver3 {

   String resolve(String path, FileMatcher filter);
}
