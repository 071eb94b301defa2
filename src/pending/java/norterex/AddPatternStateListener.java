package norterex;

/**
 * Forwards every find editor change to the owning action, which recomputes its enabled state.
 */
class AddPatternStateListener implements ValueCallback<FindEditor> {
	final AddPatternAction owner;

	AddPatternStateListener(final AddPatternAction owner) {
		this.owner = owner;
	}

	@Override
	public void onEditorChanged(final FindEditor editor) {
		owner.updateEnabled();
	}
}
