/*
 * Recomputes the owning AddPatternAction's enabled state on every editor notification, ignoring
 * the passed value.
 */
package norterex;

class AddPatternStateListener implements ValueCallback {
	final AddPatternAction owner;

	AddPatternStateListener(final AddPatternAction owner) {
		this.owner = owner;
	}

	@Override
	public void accept(final Object editor) {
		owner.updateEnabled();
	}
}
