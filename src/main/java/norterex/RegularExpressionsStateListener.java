/*
 * Re-syncs the regular-expressions toggle from the editor on every notification; the passed value
 * is unused.
 */
package norterex;

class RegularExpressionsStateListener implements ValueCallback {
	final RegularExpressionsAction owner;

	RegularExpressionsStateListener(final RegularExpressionsAction owner) {
		this.owner = owner;
	}

	@Override
	public void accept(final Object editor) {
		owner.updateSelection();
	}
}
