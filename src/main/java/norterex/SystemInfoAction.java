package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Menu action that opens the About dialog with the program's version, licence and system
 * information.
 */
public final class SystemInfoAction extends Action3 {
	private final WindowOpener opener;
	private final DialogOwner owner;

	public static Action3 create(@NotNull WindowOpener opener, @NotNull DialogOwner owner) {
		Action3 action = new SystemInfoAction(opener, owner);
		action.setName(AboutTexts.getAboutTitle());
		action.setDescription(AboutTexts.getAboutDescription());
		return action;
	}

	public SystemInfoAction(@NotNull WindowOpener opener, @NotNull DialogOwner owner) {
		this.opener = opener;
		this.owner = owner;
	}

	@Override
	public void execute() {
		opener.open(owner);
	}
}
