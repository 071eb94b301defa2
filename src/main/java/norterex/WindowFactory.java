/*
 * Creates and shows a project window, for ProjectOpener2's invokeAndGet call.
 */
package norterex;

class WindowFactory implements ResultTask {
  final ProjectOpener2 owner;

  WindowFactory(ProjectOpener2 s) {
    owner = s;
  }

  public ProjectFrame get() {return owner.createWindow();}
}
