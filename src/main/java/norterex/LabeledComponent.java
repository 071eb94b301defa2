package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;

/**
 * An abstract base class for a component that appears to the right of a label.
 */
public abstract class LabeledComponent extends FormField {
  /**
   * Kept so that createComponent can be called lazily, after construction.
   */
  private final Container container;
  private final String labelText;
  /**
   * Null when constructed without a label; every use checks for that.
   */
  protected final JLabel label2;
  private JComponent component;

  /**
   * Creates a new instance.
   * @param label the label appearing to the left of the field
   * @param container the container of the field
   */
  protected LabeledComponent(String label, Container container) {
    EdtRunner.verify();
    this.labelText = label;
    this.container = container;
    this.label2 = label != null ? LabelField.create(label, this, container) : null;
  }

  /**
   * Returns a component that appears to the left of this field.
   * @throws IllegalStateException if this labeled component has no label
   */
  @NotNull
  public final JLabel getLabel() {
    // Throws for an unlabeled field instead of returning null.
    JLabel label = this.label2;
    if (label == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return label;
  }

  /**
   * Returns the component implementing the input operation of this field, creating it on first use.
   */
  @NotNull
  @Override
  public final JComponent getFieldComponent() {
    // Created only on the first call; later calls return the same instance. Subclasses that build
    // their component eagerly just hand it back.
    if (component == null) {
      component = createComponent(container);
    }
    JComponent result = component;
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  /**
   * True for a field that takes several rows, which is shown in a scroll pane.
   */
  public boolean isMultiRow() {
    return getFieldComponent() instanceof javax.swing.JScrollPane;
  }

  /**
   * True for a field that takes the width it is given: text fields, combo boxes, scrolled fields.
   */
  public boolean isFieldGrowable() {
    JComponent field = getFieldComponent();
    return field instanceof javax.swing.text.JTextComponent || field instanceof javax.swing.JComboBox || field instanceof javax.swing.JScrollPane;
  }

  /**
   * Creates the component implementing the input operation of this field. Do not call this method directly;
   * call {@link #getFieldComponent} instead.
   * @param container the container of the field
   */
  @NotNull
  protected abstract JComponent createComponent(Container container);

  /**
   * Sets the visibility of the label and of the field component.
   */
  @Override
  public void setVisible2(boolean visible) {
    if (label2 != null) {
      label2.setVisible(visible);
    }
    // For lazily built fields, this may create the component.
    getFieldComponent().setVisible(visible);
  }

  @Override
  protected void onEnabledChanged() {
    boolean b = isEnabled();
    getFieldComponent().setEnabled(b);
    if (label2 != null) {
      label2.setEnabled(b);
    }
  }

  public void addLabelTo(MnemonicAssigner mnemonicAssigner) {
    if (mnemonicAssigner == null) {
      throw new IllegalArgumentException(
              "Argument 0 for @NotNull parameter must not be null");
    }
    mnemonicAssigner.addLabel(label2);
  }

  /**
   * Tells a {@code JLabel} component which component it is labeling.
   */
  protected void linkLabel(JComponent component) {
    Diagnostics.log("");
    if (label2 != null) {
      label2.setLabelFor(component);
    }
  }

  /**
   * Returns the label text.
   */
  public final String getLabelText() {
    return labelText;
  }

  @Override
  public JComponent getLabelComponent() {
    // Goes through getLabel, so this also throws for an unlabeled field.
    return getLabel();
  }
}
