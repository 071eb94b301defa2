/*
 * After a failed update, opens preferences for the project if there is one, then frees the shared
 * lock.
 */
package norterex;

class UpdateFailureHandler implements Runnable {
  final UpdateCallback callback;

  UpdateFailureHandler(UpdateCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    if ( callback.project != null ) {
      PreferencesAction.open ( callback.context, callback.project );
    }
    callback.lock.reset ();
  }
}
