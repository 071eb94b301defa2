package norterex;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Supplies the picture shown for a commit's author.
 */
public interface IconSource {
	/**
	 * The picture shown while no author is known.
	 */
	@Nullable
	Icon getIcon();

	/**
	 * Shows the picture for the e-mail address on target; a null address shows the default
	 * picture.
	 */
	void applyIcon(@Nullable String email, @NotNull IconTarget target);
}
