package norterex;

/**
 * Texts of the changes preview's settings action.
 */
final class PreviewSettingsTexts {
	private PreviewSettingsTexts() {
	}

	static String getPreviewSettingsLabel() {
		return DialogStrings.withEllipsis("Preview Settings");
	}
}
