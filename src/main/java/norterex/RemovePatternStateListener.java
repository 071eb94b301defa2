/*
 * Recomputes the RemovePatternAction's enabled state; accept and onEditorChanged both do this and
 * ignore their argument.
 */
package norterex;

class RemovePatternStateListener implements ValueCallback {
	final RemovePatternAction owner;

	RemovePatternStateListener(final RemovePatternAction owner) {
		this.owner = owner;
	}

	public void accept(final Object value) {
		owner.updateEnabled();
	}

	public void onEditorChanged(final FindEditor editor) {
		owner.updateEnabled();
	}
}
