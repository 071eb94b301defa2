package norterex;

public interface ProjectListener {

  void onProjectActivated(Project x);

  /**
   * Closing carries no project argument.
   */
  void onProjectClosed();

}
