/*
 * Runs a Git update once the shared CallbackLock is free, marking it busy first. On failure it
 * reports to project when there is one, queues UpdateFailureHandler and throws.
 */
package norterex;

final class UpdateCallback implements CommandHandler3 {
  final CallbackLock lock;
  final ViewContext2 context;
  final DialogOwner project;

  public UpdateCallback(CallbackLock lock, ViewContext2 context, DialogOwner project) {
    this.lock = lock;
    this.context = context;
    this.project = project;
  }

  @Override
  public void handle(GitRunner request) throws NorteRexException {
    // The test and the mark happen under one monitor, so only one caller claims the lock; the
    // others return silently.
    synchronized ( lock ) {
      if ( lock.isFree() == false ) {
        return;
      }

      lock.markBusy ();
    }

    try {
      GitUpdateRunner.execute ( request, project );
    } catch ( final DetailedException e ) {
      if ( project != null ) {
        GitErrorReporter.reportGitError ( e, true, project );
      }

      EdtRunner.runLater ( new UpdateFailureHandler(this) );

      throw new NorteRexException ();
    }
  }
}
