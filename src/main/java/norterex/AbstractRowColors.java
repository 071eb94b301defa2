/*
 * Supplies the colors for a table of RowItem rows. It picks either fixed colors, read from the
 * Swing look and feel once when the class loads, or asks a wrapped ColorScheme2. Subclasses supply
 * four predicates: whether a pair of rows counts as added or removed, and whether one row is
 * highlighted or dimmed. getColor and getSelectionColor check these in a fixed order, after the
 * flag that selects the disabled color. getTextColor and getTextColorFor go through
 * getSelectionColor and getCellColor, so the subclass rules reach text colors too. Every public
 * method is final and throws IllegalStateException rather than return null.
 */
package norterex;

import java.awt.Color;

import javax.swing.UIManager;

public abstract class AbstractRowColors
		implements ColorScheme2
{
	/**
	 * These static colors are read once when the class loads, so a look-and-feel change made later
	 * does not reach them. A key the look and feel lacks leaves its field null, and any method
	 * that picks that field then throws IllegalStateException.
	 */
	private static final Color disabledColor = UIManager.getColor("textInactiveText");
	private static final Color selectedTextColor = UIManager.getColor("Table.selectionForeground");
	private static final Color addedColor = ColorUtils.deriveColor(Color.GREEN, 0.7D, 0.7D);
	private static final Color focusedSelectionColor = UIManager.getColor("Table.selectionForeground");
	private static final Color foregroundColor = UIManager.getColor("Table.foreground");
	private static final Color defaultColor = UIManager.getColor("textInactiveText");
	/**
	 * Answers the marker, row and default colors, and any cell color not taken by the highlighted
	 * case in getCellColor. The constructor rejects null, so it is never null.
	 */
	private final ColorScheme2 delegate;

	protected abstract boolean isAdded(RowItem rowitem, RowItem rowitem1);

	protected abstract boolean isRemoved(RowItem rowitem, RowItem rowitem1);

	protected abstract boolean isHighlighted(RowItem rowitem1);

	protected abstract boolean isDimmed(RowItem rowitem1);

	protected AbstractRowColors(ColorScheme2 colorscheme)
	{
		super();
		if(colorscheme == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else
		{
			delegate = colorscheme;
			return;
		}
	}

	/**
	 * Checks in order. When flag1 is false it returns the disabled color. Otherwise isAdded wins
	 * over isRemoved, and a removed pair gets the table foreground. A pair that is neither gets
	 * the selection foreground when flag is true and the inactive-text color when it is false. For
	 * example, flag1 true, isAdded false, isRemoved false and flag false gives the inactive-text
	 * color. The rows are not null-checked here; they go straight to the subclass predicates.
	 */
	@Override
	public final Color getColor(RowItem rowitem, RowItem rowitem1, boolean flag, boolean flag1)
	{
		if(!flag1)
		{
			Color color = disabledColor;
			if(color != null)
			{
				return color;
			}
		}
		else if(isAdded(rowitem, rowitem1))
		{
			Color color1 = addedColor;
			if(color1 != null)
			{
				return color1;
			}
		}
		else if(isRemoved(rowitem, rowitem1))
		{
			Color color2 = foregroundColor;
			if(color2 != null)
			{
				return color2;
			}
		}
		else
		{
			Color color3 = flag ? selectedTextColor : defaultColor;
			if(color3 != null)
			{
				return color3;
			}
		}
		throw new IllegalStateException("@NotNull method must not return null");
	}

	/**
	 * Checks its arguments and then leaves the color entirely to the delegate.
	 */
	@Override
	public final Color getMarkerColor(RowItem rowitem, Marker marker, boolean flag)
	{
		if(rowitem == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if(marker == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		Color color = delegate.getMarkerColor(rowitem, marker, flag);
		if(color == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		else
		{
			return color;
		}
	}

	@Override
	public final Color getRowColor(RowItem rowitem, boolean flag)
	{
		if(rowitem == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Color color = delegate.getRowColor(rowitem, flag);
		if(color == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		else
		{
			return color;
		}
	}

	/**
	 * Works through the same cascade as getColor but on a single row: the disabled check first,
	 * then isHighlighted (added color), then isDimmed (table foreground), then the flag choice.
	 */
	@Override
	public final Color getSelectionColor(RowItem rowitem, boolean flag, boolean flag1)
	{
		if(rowitem == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if(!flag1)
		{
			Color color = disabledColor;
			if(color != null)
			{
				return color;
			}
		}
		else if(isHighlighted(rowitem))
		{
			Color color1 = addedColor;
			if(color1 != null)
			{
				return color1;
			}
		}
		else if(isDimmed(rowitem))
		{
			Color color2 = foregroundColor;
			if(color2 != null)
			{
				return color2;
			}
		}
		else
		{
			Color color3 = flag ? selectedTextColor : defaultColor;
			if(color3 != null)
			{
				return color3;
			}
		}
		throw new IllegalStateException("@NotNull method must not return null");
	}

	@Override
	public final Color getDefaultColor(boolean flag)
	{
		Color color = delegate.getDefaultColor(flag);
		if(color == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		else
		{
			return color;
		}
	}

	/**
	 * Only the case where flag, flag1 and isHighlighted are all true gives the fixed selection
	 * foreground. For example, flag true, flag1 false and a highlighted row still goes to the
	 * delegate. flag2 is only passed on to the delegate.
	 */
	@Override
	public final Color getCellColor(RowItem rowitem, boolean flag, boolean flag1, boolean flag2)
	{
		if(rowitem == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if(flag && flag1 && isHighlighted(rowitem))
		{
			Color color = focusedSelectionColor;
			if(color != null)
			{
				return color;
			}
		}
		else
		{
			Color color1 = delegate.getCellColor(rowitem, flag, flag1, flag2);
			if(color1 != null)
			{
				return color1;
			}
		}
		throw new IllegalStateException("@NotNull method must not return null");
	}

	/**
	 * Text color is whatever getSelectionColor gives, so the subclass's isHighlighted and isDimmed
	 * rules also decide text color.
	 */
	@Override
	public final Color getTextColor(RowItem rowitem, boolean flag, boolean flag1)
	{
		if(rowitem == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Color color = getSelectionColor(rowitem, flag, flag1);
		if(color == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		else
		{
			return color;
		}
	}

	/**
	 * Follows getCellColor, including its highlighted special case.
	 */
	@Override
	public final Color getTextColorFor(RowItem rowitem, boolean flag, boolean flag1, boolean flag2)
	{
		if(rowitem == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Color color = getCellColor(rowitem, flag, flag1, flag2);
		if(color == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		else
		{
			return color;
		}
	}
}
