package norterex;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The save action of a file compare: saves each editable side that has unsaved changes with its
 * save options, in the format it was read with. The window shows unsaved changes in its title.
 */
public final class FileDiffController extends Action3 {

	@Nullable
	private final DiffOptions leftOptions;
	@Nullable
	private final DiffOptions rightOptions;
	@NotNull
	private final AbstractCompareWindow window;
	@NotNull
	private final DiffPanel view;
	@NotNull
	private final DialogOwner owner;
	@Nullable
	private MergeOptions2 leftFormat;
	@Nullable
	private MergeOptions2 rightFormat;
	private boolean ready;

	public FileDiffController(@Nullable DiffOptions leftOptions, @Nullable DiffOptions rightOptions, @NotNull AbstractCompareWindow window, @NotNull DiffPanel view, @NotNull DialogOwner owner) {
		this.leftOptions = leftOptions;
		this.rightOptions = rightOptions;
		this.window = window;
		this.view = view;
		this.owner = owner;
		watch(view.getLeftEditor());
		watch(view.getRightEditor());
		refreshState();
	}

	/** Each new document of the editor counts as saved and is watched for changes. */
	private void watch(@NotNull final EditorContainer editor) {
		final Runnable listener = new Runnable() {
			public void run() {
				onChanged();
			}
		};
		editor.getView().addChangeListener(listener);
		editor.addPropertyChangeListener("document", new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent event) {
				editor.getView().markSaved();
				editor.getView().addChangeListener(listener);
				onChanged();
			}
		});
	}

	/** Sets the formats the sides were read with; called for each compare. */
	public void apply(@Nullable MergeOptions2 leftFormat, @Nullable MergeOptions2 rightFormat) {
		this.leftFormat = leftFormat;
		this.rightFormat = rightFormat;
		this.ready = true;
		onChanged();
	}

	public boolean isReady() {
		return ready;
	}

	private boolean isModified(@Nullable DiffOptions options, @NotNull EditorContainer editor) {
		return options != null && editor.getView().isModified();
	}

	private void onChanged() {
		window.setModified(isModified(leftOptions, view.getLeftEditor()) || isModified(rightOptions, view.getRightEditor()));
		refreshState();
	}

	@Override
	protected boolean isAvailable() {
		return super.isAvailable() && ready && (isModified(leftOptions, view.getLeftEditor()) || isModified(rightOptions, view.getRightEditor()));
	}

	@Override
	public void perform() {
		try {
			save(leftOptions, leftFormat, view.getLeftEditor());
			save(rightOptions, rightFormat, view.getRightEditor());
		} catch (IOException e) {
			DialogFacade.showMessage("Save", "The file could not be saved.", "Details: " + e.getMessage(), false, owner);
		}
		onChanged();
	}

	private void save(@Nullable DiffOptions options, @Nullable MergeOptions2 format, @NotNull EditorContainer editor) throws IOException {
		if (!isModified(options, editor)) {
			return;
		}
		options.write(editor.getSwingDocument(), format != null ? format.getOptions() : null);
		editor.getView().markSaved();
	}
}
