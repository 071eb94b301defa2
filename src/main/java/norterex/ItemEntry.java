package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One SVN submodule of the .gitsvnextmodules store, as ChangeStore.listStatus lists it: its path
 * and whether it has changes its entry does not record.
 */
public final class ItemEntry {

	@NotNull
	private final FilePath key;
	@NotNull
	private final SubmoduleStatus status;

	public ItemEntry(@NotNull FilePath key, @NotNull SubmoduleStatus status) {
		this.key = key;
		this.status = status;
	}

	/** The path of the submodule in the working tree. */
	@NotNull
	public FilePath getKey() {
		return key;
	}

	public boolean isModified() {
		return status.isModified();
	}

	@NotNull
	public SubmoduleStatus getStatus() {
		return status;
	}

	@Override
	public String toString() {
		return "SVN submodule " + key.getPath() + ": " + status.getState();
	}
}
