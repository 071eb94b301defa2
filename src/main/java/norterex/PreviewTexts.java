/*
 * Fixed labels and tooltips for the preview's options to ignore whitespace and case changes when
 * comparing.
 */
package norterex;

/**
 * Texts of the changes preview's compare options.
 */
final class PreviewTexts {
	/**
	 * Only static texts, so no instances.
	 */
	private PreviewTexts() {
	}

	static String getIgnoreWhitespacesLabel() {
		return "Ignore Whitespace";
	}

	static String getIgnoreWhitespacesTooltip() {
		return "Ignore changes in whitespace in the preview.";
	}

	static String getIgnoreCaseChangeLabel() {
		return "Ignore Case";
	}

	static String getIgnoreCaseChangeTooltip() {
		return "Ignore changes in upper and lower case in the preview.";
	}
}
