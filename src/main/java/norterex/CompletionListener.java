/*
 * Callback that RefreshTask5 runs once a refresh scan returns normally.
 */
package norterex;

public interface CompletionListener {

  void onComplete();

}
