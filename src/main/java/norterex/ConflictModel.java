package norterex;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The save action of the conflict solver: writes the merge result to its file in the format it was
 * read with. It is enabled while the result has unsaved changes; a failed save is reported and
 * keeps the window from closing.
 */
public final class ConflictModel extends Action3 {

	@NotNull
	private final CloseHandler closeHandler;
	@NotNull
	private final DialogOwner owner;
	@Nullable
	private EditorView view;
	@Nullable
	private DiffOptions target;
	@Nullable
	private MergeOptions2 format;
	private boolean saveFailed;
	/** Whether the result was saved since it was loaded. */
	private boolean saved;

	public ConflictModel(@NotNull CloseHandler closeHandler, @NotNull DialogOwner owner) {
		super("Save");
		this.closeHandler = closeHandler;
		this.owner = owner;
		refreshState();
	}

	/** Sets the result to save, the file it is saved to (null: none) and its format. */
	public void setOptions(@NotNull EditorView view, @Nullable DiffOptions target, @Nullable MergeOptions2 format) {
		this.view = view;
		this.target = target;
		this.format = format;
		this.saveFailed = false;
		this.saved = false;
		view.markSaved();
		view.addChangeListener(new Runnable() {
			public void run() {
				refreshState();
			}
		});
		refreshState();
	}

	/** Whether the result was changed since it was loaded, saved or not. */
	public boolean isModified() {
		return saved || hasUnsavedChanges();
	}

	private boolean hasUnsavedChanges() {
		return view != null && view.isModified();
	}

	public boolean isUnchanged() {
		return !isModified();
	}

	/** Whether the result cannot be changed or saved: it is read-only or has no file. */
	public boolean isLocked() {
		return view == null || target == null || !view.getDocument().isEditable();
	}

	/** Saves unsaved changes; false when that failed, so that the changes are not lost by closing. */
	public boolean canSave() {
		if (hasUnsavedChanges() && !isLocked())
			perform();
		return !saveFailed;
	}

	@NotNull
	public CloseHandler getCloseHandler() {
		return closeHandler;
	}

	@Override
	protected boolean isAvailable() {
		return super.isAvailable() && target != null && hasUnsavedChanges();
	}

	@Override
	public void perform() {
		EditorView current = view;
		if (current == null || target == null) {
			return;
		}
		try {
			target.write(current.getDocument(), format != null ? format.getOptions() : null);
			current.markSaved();
			saveFailed = false;
			saved = true;
		} catch (IOException e) {
			saveFailed = true;
			DialogFacade.showMessage("Save", "The file could not be saved.", "Details: " + e.getMessage(), false, owner);
		}
		refreshState();
	}
}
