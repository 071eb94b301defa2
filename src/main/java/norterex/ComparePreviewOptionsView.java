package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * The options of a compare view as shown in its options dialog: the panel, its mnemonics, and the
 * settings loaded into it and saved and committed from it.
 */
public interface ComparePreviewOptionsView {

	@NotNull
	JComponent buildPanel(@NotNull Container container);

	/** Registers the panel's labels and buttons for mnemonics. */
	void applyState(@NotNull MnemonicAssigner mnemonics);

	boolean isValid();

	void loadSettings();

	void saveSettings();

	/** Commits the saved settings; with parentChecked also those of the window's settings. */
	void commitChanges(boolean parentChecked);
}
