package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the options of a compare view in a dialog: the settings are loaded into the view, and on
 * OK (when the view's input is valid) they are saved and committed, and the compare view is told
 * to refresh.
 */
public final class ComparePreviewOptionsAction extends Action3 {

	@NotNull
	private final ComparePreviewOptionsView view;
	@NotNull
	private final ChangeObserver observer;
	@NotNull
	private final DialogOwner owner;

	public ComparePreviewOptionsAction(@NotNull ComparePreviewOptionsView view, @NotNull ChangeObserver observer, @NotNull DialogOwner owner) {
		super("Options...");
		this.view = view;
		this.observer = observer;
		this.owner = owner;
	}

	@Override
	public void perform() {
		OptionsDialog dialog = new OptionsDialog(view, owner);
		dialog.setTitle("Options");
		if (dialog.show() == BaseDialog.RESULT_CONFIRMED) {
			observer.notifyChanged();
		}
	}

	private static final class OptionsDialog extends AbstractButtonPanel {
		@NotNull
		private final ComparePreviewOptionsView view;

		OptionsDialog(@NotNull ComparePreviewOptionsView view, @NotNull DialogOwner owner) {
			super(owner);
			this.view = view;
		}

		@NotNull
		@Override
		protected JComponent buildContent2(@NotNull Container parent) {
			JComponent panel = view.buildPanel(parent);
			view.applyState(getContentPanel());
			view.loadSettings();
			return panel;
		}

		/** Closes only with valid input, which is then saved. */
		@Override
		protected void dismiss() {
			if (!view.isValid()) {
				return;
			}
			view.saveSettings();
			view.commitChanges(true);
			super.dismiss();
		}
	}
}
