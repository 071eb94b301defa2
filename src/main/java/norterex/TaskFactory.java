/*
 * Hands out a new ActionTask per call, each opening a window through owner.
 */
package norterex;

class TaskFactory implements MenuItemProvider {
  final AppContext owner;

  TaskFactory(AppContext owner) {
    this.owner = owner;
  }

  @Override
  public Action3 getMenuItem() {
    return new ActionTask(this);
  }
}
