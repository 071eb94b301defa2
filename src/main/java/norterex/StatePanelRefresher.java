/*
 * Forces a ProjectStatePanel update, even when the root set is unchanged.
 */
package norterex;

class StatePanelRefresher implements Runnable {
  final ProjectStatePanel owner;

  StatePanelRefresher(ProjectStatePanel panel) {
    owner = panel;
  }

  public void run() {owner.updateView(true);}
}
