package norterex;

/**
 * Forwards every find editor change to the owning action, which recomputes its enabled state.
 */
class RemovePatternStateListener implements ValueCallback<FindEditor> {
	final RemovePatternAction owner;

	RemovePatternStateListener(final RemovePatternAction owner) {
		this.owner = owner;
	}

	@Override
	public void onEditorChanged(final FindEditor editor) {
		owner.updateEnabled();
	}
}
