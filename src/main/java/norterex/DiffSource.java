package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Switches whether one side of the three-way view is compared with the base; the view is refreshed
 * after the change.
 */
public final class DiffSource extends Action3 {

	@NotNull
	private final ChangeObserver view;
	@NotNull
	private final BooleanFlag flag;

	public DiffSource(@NotNull ChangeObserver view, @NotNull BooleanFlag flag) {
		this.view = view;
		this.flag = flag;
		setCheckable(true);
		setSelectedState(Boolean.TRUE.equals(flag.get()));
	}

	@Override
	public void perform() {
		boolean value = !Boolean.TRUE.equals(flag.get());
		flag.set(Boolean.valueOf(value));
		setSelectedState(value);
		view.notifyChanged();
	}
}
