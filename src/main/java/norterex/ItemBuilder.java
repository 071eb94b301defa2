package norterex;

import javax.swing.JComponent;
import javax.swing.JToolBar;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the toolbar component for an action.
 */
public interface ItemBuilder {
	@NotNull
	JComponent build(@NotNull Action3 action, @NotNull JToolBar toolBar);
}
