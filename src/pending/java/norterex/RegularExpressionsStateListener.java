package norterex;

/**
 * Re-reads the regular expressions flag whenever the find editor changes, for example when its
 * history is replaced.
 */
class RegularExpressionsStateListener implements ValueCallback<FindEditor> {
	final RegularExpressionsAction owner;

	RegularExpressionsStateListener(final RegularExpressionsAction owner) {
		this.owner = owner;
	}

	@Override
	public void onEditorChanged(final FindEditor editor) {
		owner.updateSelection();
	}
}
