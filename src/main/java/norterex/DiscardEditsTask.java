/*
 * Clears all undo history of the listener's undo support when the event queue runs it.
 */
package norterex;

class DiscardEditsTask implements Runnable {
	final UndoResetListener owner;
	
	DiscardEditsTask(UndoResetListener owner) {
		this.owner = owner;
	}
	public void run() {
		owner.owner.undoManager.discardAllEdits();
	}
}
