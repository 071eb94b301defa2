/*
 * Wraps a text field editor so that it accepts one integer within an inclusive range from min to
 * max. The constructor configures the field once and replaces its document, so no document
 * listener may be attached yet. getValue parses the trimmed text and rejects values outside the
 * range with an ActionException that names the field. setValue and setClamped write formatted text
 * back only when it differs from what is shown. normalize rewrites a parsable entry in canonical
 * form.
 */
package norterex;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An integer number editor for a {@link TextFieldEditor}.
 */
public final class BoundedIntegerEditor {

	/**
	 * The pattern "0" formats with no grouping separators and no fraction digits, so -1234 gives
	 * "-1234", which Integer.parseInt reads back unchanged.
	 */
	private static final NumberFormat FORMAT = new DecimalFormat("0");

	private final TextFieldEditor editor;

	/**
     * The minimum value that may be set.
     */
	private final int min;

	/**
     * The maximum value that may be set.
     */
	private final int max;

	private final String minText;
	private final String maxText;

	public BoundedIntegerEditor(@NotNull TextFieldEditor editor, int min, int max) {
		Assertions.assertTrue(min < max);
		// A document listener registered on the old document would stay there once the document is
		// replaced below, so the editor must not have one yet.
		Assertions.assertTrue(!editor.isDocumentListenerAdded());

		this.editor = editor;
		this.min = min;
		this.max = max;

		minText = formatInt(min);
		maxText = formatInt(max);

		// the maximum length of all possible inputs
		final int maxLength = Math.max(minText.length(), maxText.length());

		editor.getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
		// Input is capped at the longer bound text; for min -100 and max 50 that is 4 characters,
		// the length of "-100".
		editor.getTextComponent().setDocument(new MaxLengthDocument(maxLength));
		// One column more than the longest input, so for a length of 4 the field is 5 columns
		// wide.
		editor.setColumns3(maxLength + 1);
		// This makes isFocusable return false for the wrapped editor.
		editor.setEnabledDefault(false);
		editor.getTextComponent().addFocusListener(new ValueFocusListener(this));
	}

	@Nullable
	public Integer getValue() throws ActionException {
		// Null means the trimmed text is blank, which is not an error here; getRequiredValue
		// treats it as one.
		Integer value = parseValue(editor.getTextOrNull());
		if (value == null)
			return null;

		try {
			int intValue = value;
			// Both bounds are inclusive, and both failures report the same message with the
			// formatted min and max.
			if (intValue < min) {
				throw new ActionException(editor, DialogStrings.getValueOutOfRange(editor.getLabelText(), minText, maxText));
			}
			if (intValue > max) {
				throw new ActionException(editor, DialogStrings.getValueOutOfRange(editor.getLabelText(), minText, maxText));
			}
			return value;
		} catch (NumberFormatException e) {
			throw new ActionException(editor, DialogStrings.getInvalidValue(editor.getLabelText()));
		}
	}

	public void setValue(Integer value) {
		String text = formatValue(value);

		// setText is skipped, along with its optional select-all, when the field already shows
		// exactly this text.
		boolean differ = !CompareUtils2.equalsNullSafe(text, editor.getTextField().getText());
		if (differ) {
			editor.setText(text);
		}
	}

	public int getRequiredValue() throws ActionException {
		// Unlike getValue, blank input is an error here.
		Integer value = getValue();
		if (value == null)
			throw new ActionException(editor, DialogStrings.getTextEmpty(editor.getLabelText()));

		return value;
	}

	/**
     * Set and normalize a value clamped to the range bounds.
     */
	public void setClamped(int value) {
		// With the range 0 to 10, setClamped(15) writes "10" and setClamped(-3) writes "0".
		if (value < min) {
			value = min;
		} else if (value > max) {
			value = max;
		}
		setValue(new Integer(value));
	}

	public void normalize() {
		try {
			// Parsing and then formatting makes the text canonical, so "007" becomes "7". A value
			// outside the range is not clamped, because parseValue checks no bounds.
			setValue(parseValue(editor.getTextOrNull()));
		} catch (ActionException t) {
			// ignore parse errors, the text remains unchanged
		}
	}

	@Nullable
	private String formatValue(Integer value) {
		String s = value != null ? formatInt(value.intValue()) : null;
		return s;
	}

	private String formatInt(int intValue) {
		return FORMAT.format(intValue);
	}

	@Nullable
	private Integer parseValue(String value) throws ActionException {
		if (value == null)
			return null;

		try {
			// Text that is not a plain signed integer, or that lies beyond the int range, raises
			// NumberFormatException and is reported as an invalid value.
			return new Integer(Integer.parseInt(value));
		} catch (NumberFormatException e) {
			throw new ActionException(editor, DialogStrings.getInvalidValue(editor.getLabelText()));
		}
	}

}
