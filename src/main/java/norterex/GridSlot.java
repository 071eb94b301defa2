package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A row or column of a GridLayoutManager: its minimum size, how it stretches, and the components
 * placed in it. Slots of one ItemGroup are measured by the components of all of them, so they
 * get the same size.
 */
final class GridSlot {
	private final int minimum;
	private final Stretch stretch;
	private final ItemGroup group;
	private final Collection components = new ArrayList();

	GridSlot(int minimum, @NotNull Stretch stretch, @Nullable ItemGroup group) {
		this.minimum = minimum;
		this.stretch = stretch;
		this.group = group;
		if (group != null)
			group.addItem(this);
	}

	public int getMinimum() {
		return this.minimum;
	}

	@NotNull
	public Stretch getStretch() {
		return this.stretch;
	}

	public void addComponent(@NotNull JComponent component) {
		this.components.add(component);
		if (this.group != null)
			this.group.invalidateCache();
	}

	/**
	 * The components placed in this slot alone.
	 */
	@NotNull
	public Collection getOwnComponents() {
		return Collections.unmodifiableCollection(this.components);
	}

	/**
	 * The components this slot is measured by: those of its whole group, or its own.
	 */
	@NotNull
	public Collection getComponents() {
		return this.group != null ? this.group.getAllItems() : getOwnComponents();
	}
}
