package norterex;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The save action of a text compare: saves the edited side with its save options, in the format
 * it was read with. Enabled while the edited side has unsaved changes; the window shows them in
 * its title.
 */
public final class TextCompareController extends Action3 {

	@NotNull
	private final AbstractCompareWindow window;
	@NotNull
	private final DialogOwner owner;
	@Nullable
	private EditorView view;
	@Nullable
	private DiffOptions options;
	@Nullable
	private MergeOptions2 format;
	private boolean ready;

	public TextCompareController(@NotNull AbstractCompareWindow window, @NotNull DialogOwner owner) {
		this.window = window;
		this.owner = owner;
		refreshState();
	}

	/**
	 * Sets the side to save (all null when no side can be edited); called after each compare.
	 */
	public void apply(@Nullable EditorView view, @Nullable DiffOptions options, @Nullable MergeOptions2 format) {
		this.view = view;
		this.options = options;
		this.format = format;
		this.ready = true;
		if (view != null) {
			view.markSaved();
			view.addChangeListener(new Runnable() {
				public void run() {
					onChanged();
				}
			});
		}
		onChanged();
	}

	/** Whether a compare was shown. */
	public boolean isReady() {
		return ready;
	}

	private void onChanged() {
		EditorView current = view;
		window.setModified(current != null && current.isModified());
		refreshState();
	}

	@Override
	protected boolean isAvailable() {
		EditorView current = view;
		return super.isAvailable() && current != null && options != null && current.isModified();
	}

	@Override
	public void perform() {
		EditorView current = view;
		DiffOptions writer = options;
		if (current == null || writer == null) {
			return;
		}
		TextFormat textFormat = format != null ? format.getOptions() : null;
		try {
			writer.write(current.getDocument(), textFormat);
			current.markSaved();
			onChanged();
		} catch (IOException e) {
			DialogFacade.showMessage("Save", "The file could not be saved.", "Details: " + e.getMessage(), false, owner);
		}
	}
}
