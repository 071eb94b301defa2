/*
 * Forwards completion and validation to the owning dialog.
 */
package norterex;

class DelegatingPanel extends ActionSet {
	final ActionDialog owner;

	DelegatingPanel(ActionDialog d) {
		this.owner = d;
	}

	@Override
	protected void onComplete(String title, boolean end) {
		this.owner.onComplete(title, end);
	}

	@Override
	protected void validateItems(FormField vl) throws ValidationException {
		// The base validation runs first. If it throws, onValidate is skipped.
		super.validateItems(vl);
		this.owner.onValidate();
	}

}
