package norterex;

class OkAction extends Action3 {
	final StandardDialog dialog;

	OkAction(StandardDialog d) {
		this.dialog = d;
	}

	@Override
	public void perform() {
		// Defers to the dialog's dismiss, including any subclass override.
		this.dialog.dismiss();
	}
}
