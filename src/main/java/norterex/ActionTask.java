/*
 * Menu action that opens a new window through the owning AppContext's window manager.
 */
package norterex;

class ActionTask extends Action3 {
final TaskFactory factory;

ActionTask(TaskFactory factory){
  super();
  this.factory = factory;
}

@Override
    public void perform() {
      factory.owner.getWindowManager ().openNewWindow ();
    }
}
