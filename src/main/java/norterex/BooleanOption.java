package norterex;

import java.awt.Container;

import org.jetbrains.annotations.NotNull;

/**
 * A radio group with two options, for the values {@link Boolean#TRUE} and
 * {@link Boolean#FALSE}.
 *
 * <p>Use {@link #getSelectedButton()} to determine which button is currently selected.
 * {@link RadioGroupEditor#getValue()} returns {@link Boolean#TRUE} or {@link Boolean#FALSE}.</p>
 */
public final class BooleanOption extends RadioGroupEditor {
  /**
   * Creates a new instance, with a horizontal layout.
   * @param label the group title
   * @param trueText the label for the first option, the <b>true</b> one unless <i>firstIsTrue</i> is <b>false</b>
   * @param falseText the label for the second option, the <b>false</b> one unless <i>firstIsTrue</i> is <b>false</b>
   * @param firstIsTrue <b>true</b> if the first option, <i>trueText</i>, carries {@link Boolean#TRUE} and the
   * second {@link Boolean#FALSE}; <b>false</b> to swap the two values. The first option is initially selected
   * either way.
   * @param container the container for the new instance
   * @throws IllegalArgumentException if <i>container</i> is <b>null</b>
   */
  public static BooleanOption create(String label, String trueText, String falseText, boolean firstIsTrue,
          Container container) {
    // This check runs before the constructor, so a null container is rejected before the
    // superclass sees it.
    if (container == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    return new BooleanOption(label, trueText, falseText, HORIZONTAL, null, firstIsTrue, container);
  }

  /**
   * Creates a new instance, with a vertical layout.
   * @param label the group title
   * @param trueText the label for the first option, the <b>true</b> one unless <i>firstIsTrue</i> is <b>false</b>
   * @param falseText the label for the second option, the <b>false</b> one unless <i>firstIsTrue</i> is <b>false</b>
   * @param group the item group of the options
   * @param firstIsTrue <b>true</b> if the first option, <i>trueText</i>, carries {@link Boolean#TRUE} and the
   * second {@link Boolean#FALSE}; <b>false</b> to swap the two values. The first option is initially selected
   * either way.
   * @param container the container for the new instance
   * @throws IllegalArgumentException if <i>container</i> is <b>null</b>
   */
  public static BooleanOption create(String label, String trueText, String falseText, ItemGroup group,
          boolean firstIsTrue, Container container) {
    // As above, this rejects a null container before the superclass constructor runs.
    if (container == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    }
    return new BooleanOption(label, trueText, falseText, VERTICAL, group, firstIsTrue, container);
  }

  private BooleanOption(String label, String trueText, String falseText, RadioLayout layout, ItemGroup group,
          boolean firstIsTrue, Container container) {
    // Java requires the super call first, so the null check after it runs only once the superclass
    // has already received the container.
    super(label, layout, ValueComparator.DEFAULT, group, container);
    if (container == null) {
      throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
    }
    // The two options always get opposite flags. With firstIsTrue=true they are true/false; with
    // firstIsTrue=false they are false/true.
    addOption(trueText, Boolean.valueOf(firstIsTrue));
    addOption(falseText, Boolean.valueOf(!firstIsTrue));
  }

  /** Sets the enabled state of the <b>true</b> option. */
  public void setTrueValue(boolean value) {
    // This changes only whether the Boolean.TRUE option can be chosen, not which option is
    // selected.
    setOptionEnabled(Boolean.TRUE, value);
  }

  /** Same as {@code setValue(Boolean.valueOf(value))}. */
  public void setValue(boolean value) {
    // This is not recursive. Passing a Boolean matches setValue(Object) without unboxing, so
    // overload resolution picks that method.
    setValue(Boolean.valueOf(value));
  }

  /** Returns the currently selected option. */
  public boolean getSelectedButton() {
    // Unboxing throws NullPointerException if getValue returns null, and the cast fails for any
    // non-Boolean value.
    return ((Boolean) getValue()).booleanValue();
  }

  public void apply(@NotNull MnemonicAssigner assigner) {
    addLabelTo(assigner);
  }
}
