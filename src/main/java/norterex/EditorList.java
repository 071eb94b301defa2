package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The external editors, in the order the user set them up; the first one for an extension wins.
 * By default there are none, and files open with the system's program.
 */
public final class EditorList {

	private final List editors = new ArrayList();

	/** Sets up the default list, which is empty. */
	public void initialize() {
		editors.clear();
	}

	/** Goes back to the default list. */
	public void reset() {
		initialize();
	}

	/** The live list of Editor entries, read and written by the settings. */
	@NotNull
	public List getEditors() {
		return editors;
	}

	@Nullable
	public Editor find(@Nullable String extension) {
		if (extension == null) {
			return null;
		}
		for (Object each : editors) {
			Editor editor = (Editor) each;
			if (editor.accepts(extension)) {
				return editor;
			}
		}
		return null;
	}
}
