/*
 * Loads every dialog icon from "/images/q/" the first time any getter is used, because all fields
 * are filled in static initialization. Some come from single image files. Others are cut from
 * image sheets via IconSheet, or wrapped in IconPair built on a sheet. The getters only return
 * these shared instances.
 */
package norterex;

import java.util.MissingResourceException;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class Icons {

	/**
	 * A missing resource is reported and the process exits with status 1. The null return only
	 * satisfies the compiler and is never reached.
	 */
	private static ImageIcon loadIcon(String name) {
		try {
			return DialogLayout.loadImage("/images/q/" + name);
		} catch (MissingResourceException e) {
			Assertions.report(e);
			System.exit(1);
			return null;
		}
	}

	private static final Icon computer = loadIcon("computer.gif");
	private static final Icon save = loadIcon("save.png");
	private static final Icon editorChooser = loadIcon("editor-chooser.gif");
	private static final Icon editorFileChooser = loadIcon("editor-filechooser.png");
	private static final Icon editorMenuChooser = loadIcon("editor-menuchooser.gif");
	/**
	 * This relies on editorMenuChooser being initialized above it, since static initializers run
	 * in textual order. Here it is padded onto a centred 16×16 canvas.
	 */
	private static final Icon smallEditorMenuChooser = PaddedIcon.toCenteredImageIcon(16, 16, editorMenuChooser);
	private static final Icon error = loadIcon("error.png");
	private static final Icon filesIconOne;
	private static final Icon filesIconTwo;
	private static final Icon info;
	private static final Icon helpClosedBook;
	private static final Icon helpOpenBook;
	private static final IconPair directoryIcon0;
	private static final IconPair directoryIcon1;
	private static final IconPair directoryIcon2;
	private static final IconPair directoryIcon3;
	private static final Icon question;
	private static final Icon warning;
	private static final Icon wizardStepMarker0;
	private static final Icon wizardStepMarker1;
	private static final Icon errorSmall;

	private static final Icon warningSmall;

	static {
		// Static initializers and this block run in their textual order, so the earlier fields are
		// already set when it starts.
		ImageIcon filesIcon =  loadIcon("files.png");
		IconSheet iconSheet = new IconSheet(filesIcon, 12, 12, 0);
		filesIconOne = iconSheet.getSpriteIcon(0, 0);
		filesIconTwo = iconSheet.getSpriteIcon(0, 1);

		info = loadIcon("info.png");
		helpClosedBook = loadIcon("help-closed-book.gif");
		helpOpenBook = loadIcon("help-open-book.gif");
        ImageIcon directoriesIcon = loadIcon("directories.png");
		IconSheet dirIconSheet = new IconSheet(directoriesIcon, 16, 16, 0);
		// All four directory pairs share one sheet and differ only by their index, 0 to 3.
		directoryIcon0 = new IconPair(0, dirIconSheet);
		directoryIcon1 = new IconPair(1, dirIconSheet);
		directoryIcon2 = new IconPair(2, dirIconSheet);
		directoryIcon3 = new IconPair(3, dirIconSheet);

		question = loadIcon("question.png");

		warning = loadIcon("warning.png");

		IconSheet wizardStepSheet = new IconSheet(loadIcon("wizard-steps-markers.gif"), 10, 10, 1);
		// Unlike the files sheet, this sheet is read with getIcon instead of getSpriteIcon.
		wizardStepMarker0 = wizardStepSheet.getIcon(0, 0);
		wizardStepMarker1 = wizardStepSheet.getIcon(1, 0);

		errorSmall = loadIcon("error-small.png");
		warningSmall = loadIcon("warning-small.png");
	}

	/**
	 * The icon of the save action.
	 */
	public static Icon getIcon() {
		return save;
	}

	public static Icon getComputer() {
		return computer;
	}

	public static IconPair getDirectoryIcon0() {
		return directoryIcon0;
	}

	public static IconPair getDirectoryIcon1() {
		return directoryIcon1;
	}

	public static IconPair getDirectoryIcon2() {
		return directoryIcon2;
	}

	public static IconPair getDirectoryIcon3() {
		return directoryIcon3;
	}

	public static Icon getEditorChooser() {
		return editorChooser;
	}

    public static Icon getEditorFileChooser() {
        return editorFileChooser;
    }

	public static Icon getEditorMenuChooser() {
		return editorMenuChooser;
	}

	public static Icon getSmallEditorMenuChooser() {
		return smallEditorMenuChooser;
	}

	public static Icon getError() {
		return error;
	}

	public static Icon getFilesIconOne() {
		return filesIconOne;
	}

	public static Icon getFilesIconTwo() {
		return filesIconTwo;
	}

	public static Icon getInfo() {
		return info;
	}

    public static Icon getQuestion() {
		return question;
	}

	public static Icon getWarning() {
		return warning;
	}

	public static Icon getWizardStepMarker0() {
		return wizardStepMarker0;
	}

	public static Icon getWizardStepMarker1() {
		return wizardStepMarker1;
	}

	public static Icon getErrorSmall() {
		return errorSmall;
	}

	public static Icon getWarningSmall() {
		return warningSmall;
	}
}
