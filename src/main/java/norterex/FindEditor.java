package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A search field with a history of saved patterns; listeners are called when its state changes.
 */
public interface FindEditor {

	@Nullable
	FindObjectHistory getHistory();

	@NotNull
	String getText();

	void setText(@Nullable String text);

	void addListener(@NotNull ValueCallback listener);

	/** Tells the listeners that the text or the options changed. */
	void notifyChanged();

	/** Re-evaluates the state of the field's buttons. */
	void updateState();

	/** Shows or hides the placeholder text of the empty field. */
	void updatePlaceholder();
}
