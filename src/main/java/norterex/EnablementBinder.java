package norterex;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

/**
 * Associates several components with a condition. The components are
 * enabled only if the condition is true.
 */
public abstract class EnablementBinder implements PropertyChangeListener, FieldListener {
  private static EnablementBinder active;
  /**
   * Source components. A property change on any of them triggers update, and at least one must be
   * visible before focus is moved.
   */
  private final List components;
  private final List rules;
  /**
   * Null until the first addWidget. Once set, it replaces getActiveComponents' default list of
   * focus candidates.
   */
  private List extraComponents;

  protected abstract boolean shouldBeEnabled();

  /**
   * Creates a binding rule for the specified component. Equivalent to
   * {@code bind(field, true)}.
   */
  public static Rule bindTo(FormField field) {
    return bind(field, true);
  }

  /**
   * Creates a binding rule for the specified component.
   */
  public static Rule bind(FormField field, boolean resetOnChange) {
    return new TargetRule(field, resetOnChange, false);
  }

  /**
   * Creates a binding rule for the specified component.
   */
  public static Rule bindComponent(JComponent component) {
    return new ComponentRule(component);
  }

  /**
   * Creates an {@code EnablementBinder} which enables its components only if
   * <i>checkBox</i> is enabled and selected.
   */
  public static EnablementBinder createGroup(CheckBoxField checkBox,
          Rule... rules) {
    EnablementBinder group = new AndGroup(Collections.singletonList(checkBox
            .getFieldComponent()), rules, checkBox);
    // Registered on the check box so its changes reach this group as well as property changes on
    // its component.
    checkBox.addListener(group);
    return group;
  }

  /**
   * Creates an {@code EnablementBinder} which enables its components only if
   * <i>checkBox</i> is not selected.
   */
  public static EnablementBinder createGroup(CheckBoxField checkBox,
          boolean notEnabledOnly, Rule... rules) {
    EnablementBinder group = new NegatedGroup(Collections.singletonList(checkBox
            .getFieldComponent()), rules, checkBox, notEnabledOnly);
    checkBox.addListener(group);
    return group;
  }

  /**
   * Creates a {@code EnablementBinder} containing a single radio button.
   */
  public static EnablementBinder createGroup(RadioEditor button,
          Rule... rules) {
    return createGroup(Collections.singletonList(button), rules);
  }

  /**
   * Creates a {@code EnablementBinder} containing the specified list of radio
   * buttons.
   * @param components a list of objects of type {@code RadioEditor}
   */
  public static EnablementBinder createGroup(List components, Rule... rules) {
    List list = new ArrayList();
    Iterator iterator = components.iterator();
    while (iterator.hasNext()) {
      RadioEditor radioEditor = (RadioEditor) iterator.next();
      list.add(radioEditor.getFieldComponent());
    }
    EnablementBinder enablementBinder = new AnyGroup(list, rules, components);
    Iterator iterator2 = components.iterator();
    while (iterator2.hasNext()) {
      RadioEditor radioEditor2 = (RadioEditor) iterator2.next();
      radioEditor2.addListener(enablementBinder);
    }
    return enablementBinder;
  }

  /**
   * Enables or disables the specified component.
   * @throws IllegalArgumentException if <i>component</i> is <b>null</b>
   * @throws IllegalArgumentException if <i>disableCandidates</i> is <b>null</b>
   */
  public static void setComponentEnabled(JComponent component,
          boolean enabled, List disableCandidates) {
    if (component == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (disableCandidates == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    // Nothing happens when the component is already in the requested state, so no deferred task is
    // queued.
    if (component.isEnabled() == enabled)
      return;
    // Disabling the focus owner would leave focus nowhere. In that case the disable is deferred so
    // focus can move to a candidate first; enabling, or having no candidates, applies at once.
    if (enabled || !component.isFocusOwner() || disableCandidates.isEmpty()) {
      component.setEnabled(enabled);
    } else {
      SwingUtilities.invokeLater(new DeferredDisable(disableCandidates, component));
      return;
    }
  }

  /**
   * Enables or disables the specified editor component, and synchronizes the
   * focus with the given list of components.
   * @throws IllegalArgumentException if <i>field</i> is <b>null</b>
   * @throws IllegalArgumentException if <i>disableCandidates</i> is <b>null</b>
   */
  public static void setEnabledOrDefer(FormField field,
          boolean enabled, boolean restrictVisibility, List disableCandidates) {
    if (field == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (disableCandidates == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (field.isEnabled() == enabled) {
      return;
    }
    // Same rule as setComponentEnabled. Focus anywhere inside the field's component counts as
    // having focus.
    if (enabled || !hasFocus(field) || disableCandidates.isEmpty()) {
      setEnabledNow(field, enabled, restrictVisibility);
    } else {
      SwingUtilities.invokeLater(new DeferredSetEnabled(disableCandidates, field, restrictVisibility));
      return;
    }
  }

  /**
   * Constructor.
   * @param components the components whose property changes trigger an update;
   *                   each object of the list is of type {@code JComponent}
   * @param rules the rules applied on each update
   * @throws IllegalArgumentException if <i>components</i> is <b>null</b>.
   */
  EnablementBinder(List components, Rule... rules) {
    if (components == null) {
      throw new IllegalArgumentException(
              "Argument 0 for @NotNull parameter must not be null");
    }
    this.components = components;
    this.rules = Arrays.asList(rules);
    Iterator iterator = components.iterator();
    while (iterator.hasNext()) {
      JComponent component = (JComponent) iterator.next();
      component.addPropertyChangeListener(this);
    }
  }

  /** The fields of the group report their changes here, as to every FieldListener. */
  public final void fieldChanged(FormField field) {
    attach(field);
  }

  /**
   * Called when the specified field changes. Recomputes the enabled state and,
   * if enabled, lets the rules move the focus.
   * @throws IllegalArgumentException if <i>field</i> is <b>null</b>
   */
  public final void attach(FormField field) {
    if (field == null) {
      throw new IllegalArgumentException(
              "Argument 0 for @NotNull parameter must not be null");
    }
    update(true);
  }

  /**
   * Called when a property of any of the associated components changes.
   * Recomputes the enabled state and enables or disables all associated
   * components, if needed. Do not call directly.
   */
  public final void propertyChange(PropertyChangeEvent ev) {
    update(false);
  }

  /**
   * Recomputes the enabled state and enables or disables all associated
   * components, if needed.
   */
  public void update(boolean forAttach) {
    if (isActive()) {
      System.out.print("");
    }
    boolean enabled = shouldBeEnabled();
    List activeComponents = getActiveComponents();
    Iterator rulesIterator = rules.iterator();
    while (rulesIterator.hasNext()) {
      Rule rule = (Rule) rulesIterator.next();
      rule.apply(enabled, activeComponents);
    }
    // Focus is moved only on an attach that leaves the group enabled, and only if a source
    // component is visible.
    if (!enabled || !forAttach) {
      return;
    }
    if (!anyVisible()) {
      return;
    }
    Iterator iterator2 = rules.iterator();
    while (iterator2.hasNext()) {
      Rule rule2 = (Rule) iterator2.next();
      // The first rule that takes focus stops the rest, so rule order decides where focus goes.
      if (rule2.tryHandle()) {
        return;
      }
    }
  }

  /**
   * Adds a component to the binding group.
   * @param component the component to be enabled or disabled when {@link #shouldBeEnabled()} changes
   * @return this instance
   * @throws IllegalArgumentException if <i>component</i> is <b>null</b>
   */
  @NotNull
  public EnablementBinder addComponent(FormField component) {
    if (component == null) {
      throw new IllegalArgumentException(
              "Argument 0 for @NotNull parameter must not be null");
    }
    EnablementBinder enablementBinder = addWidget(component.getFieldComponent());
    if (enablementBinder == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return enablementBinder;
  }

  /**
   * Adds a component to the binding group.
   * @param component the component to be enabled or disabled when {@link #shouldBeEnabled()} changes
   * @return this instance
   * @throws IllegalArgumentException if <i>component</i> is <b>null</b>
   */
  @NotNull
  public EnablementBinder addWidget(JComponent component) {
    if (component == null) {
      throw new IllegalArgumentException(
              "Argument 0 for @NotNull parameter must not be null");
    }
    if (extraComponents == null) {
      extraComponents = new ArrayList(2);
      // With exactly one source component, the first addWidget keeps it as a candidate. Example:
      // check box plus addWidget(a) gives [checkBox, a].
      if (components.size() == 1)
        extraComponents.addAll(components);
    }
    extraComponents.add(component);
    if (this == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return this;
  }

  private List getActiveComponents() {
    if (extraComponents != null) {
      return extraComponents;
    }
    // With several sources and no added widgets, the list is empty, so disabling never waits to
    // move focus.
    return components.size() == 1 ? components : Collections.emptyList();
  }

  private boolean anyVisible() {
    Iterator iterator = components.iterator();
    while (iterator.hasNext()) {
      JComponent component = (JComponent) iterator.next();
      if (component.isVisible()) {
        return true;
      }
    }
    return false;
  }

  private boolean isActive() {
    // True only when the static active field holds this instance.
    return active == this;
  }

  static void focusFirst(List list) {
    if (list == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    JComponent component = findFocusable(list);
    if (component == null) {
      return;
    }
    // Made focusable first, since a candidate may have focus turned off. requestFocusInWindow can
    // still fail.
    component.setFocusable(true);
    component.requestFocusInWindow();
  }

  /**
   * Returns the first candidate that is enabled, a selectable AbstractButton and uses a
   * DefaultButtonModel. Returns null if none matches.
   */
  private static JComponent findFocusable(List list) {
    if (list == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    Iterator iterator = list.iterator();
    while (iterator.hasNext()) {
      JComponent component = (JComponent) iterator.next();
      if (component.isEnabled() && (component instanceof AbstractButton)
              && DialogLayout.isSelectable(component)) {
        AbstractButton abstractButton = (AbstractButton) component;
        ButtonModel model = abstractButton.getModel();
        if (!(model instanceof DefaultButtonModel)) {
          continue;
        }
        ButtonGroup buttonGroup = ((DefaultButtonModel) model).getGroup();
        if (buttonGroup == null) {
          return abstractButton;
        }
        // For a grouped button, returns the first focusable member of its ButtonGroup, which may
        // be a different button. If none is focusable, the search goes on to the next candidate.
        Enumeration elements = buttonGroup.getElements();
        while (elements.hasMoreElements()) {
          AbstractButton abstractButton2 = (AbstractButton) elements.nextElement();
          if (abstractButton2.isFocusable()) {
            return abstractButton2;
          }
        }
      }
    }
    return null;
  }

  private static boolean hasFocus(FormField field) {
    JComponent component = field.getFieldComponent();
    Component component2 = FocusManager.getCurrentManager().getFocusOwner();
    // Walks up from the focus owner, so focus in any descendant of the field counts.
    while (component2 != null) {
      if (component == component2) {
        return true;
      }
      component2 = component2.getParent();
    }
    return false;
  }

  static void setEnabledNow(FormField field, boolean enabled, boolean restrictVisibility) {
    field.setEnabled2(enabled);
    // Visibility follows the enabled state only when restrictVisibility is set.
    if (restrictVisibility) {
      field.setVisible2(enabled);
    }
  }
}
