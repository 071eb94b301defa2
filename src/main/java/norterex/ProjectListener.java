package norterex;

public interface ProjectListener {

  void onProjectActivated(Project x);

  /**
   * Closing carries no project argument.
   */
  void onProjectClosed();

  /** Opens the project in a project window, or activates the window showing it. */
  void openFrame(Project project);

  /** Opens a project window with the project chosen as at the start. */
  void openDefaultFrame();

}
