package norterex;

/**
 * Tells listeners of a change. Between beginBatch and endBatch (or beginUpdate and endUpdate)
 * changes are collected and told once at the end; batches may nest.
 */
public abstract class ChangeNotifier {
	private int batchDepth;
	private boolean changed;

	protected abstract void notifyListeners();

	public final void fire() {
		if (this.batchDepth > 0) {
			this.changed = true;
			return;
		}
		notifyListeners();
	}

	public final void beginBatch() {
		this.batchDepth++;
	}

	public final void endBatch() {
		Assertions.check(this.batchDepth > 0);
		this.batchDepth--;
		if (this.batchDepth == 0 && this.changed) {
			this.changed = false;
			notifyListeners();
		}
	}

	public final void beginUpdate() {
		beginBatch();
	}

	public final void endUpdate() {
		endBatch();
	}
}
