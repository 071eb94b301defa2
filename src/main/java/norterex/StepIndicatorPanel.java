/*
 * Side panel listing the wizard's steps under a heading, with one label per page. Labels are built
 * once from the page list and then kept in step with the model through its listener callback.
 * Enabled states follow the model, and only the current page's label carries the selected marker
 * icon.
 */
package norterex;

import java.awt.Container;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.jetbrains.annotations.NotNull;

final class StepIndicatorPanel extends JPanel implements ValueCallback
{
  private final PageList model;
  /**
   * Maps each WizardPage to its label and is filled only in the constructor.
   */
  private final Map labels = new HashMap();
  private JLabel selectedLabel;

  public StepIndicatorPanel(@NotNull PageList model, @NotNull Container root)
  {
    this.model = model;
    setOpaque(false);
    ComponentFactory3.attachComponent(this, root);

    GridBuilder builder = new GridBuilder(this);
    builder.addFixedColumn();
    
    JLabel stepsLabel = ComponentFactory3.addTextLabel(DialogStrings.getWizardSteps(), this);
    stepsLabel.setFont(UiFonts.getEmphasizedFont());
    
    builder.placeComponent(stepsLabel, builder.addRow(), 0);
    builder.addFixedRowAt(4);

    // One label is made per page known at construction time, each starting with the unselected
    // marker.
    for (Iterator iterator = model.getPages().iterator(); iterator.hasNext();)
    {
      WizardPage page = (WizardPage) iterator.next();
      builder.addFixedRowAt(2);

      JLabel label = ComponentFactory3.addTextLabel(page.getPageName(), this);
      label.setIcon(Icons.getWizardStepMarker0());
      label.setOpaque(false);
      label.setBorder(new EmptyBorder(1, 2, 1, 2));

      labels.put(page, label);
      builder.placeComponent(label, builder.addRow(), 0);
    }

    // The initial marker is set before listening, so the first model change finds the selection
    // already consistent.
    updateSelection();
    model.addListener(this);
  }

  ////////// ValueCallback implementation
  public void accept(Object p)
  {
    onModelChanged((PageList)p);
  }

  public void onModelChanged(PageList p)
  {
    for (Iterator iterator = model.getPages().iterator(); iterator.hasNext();)
    {
      WizardPage page = (WizardPage) iterator.next();
      // Every page must have a label; a page added to the model after construction fails this
      // check.
      Assertions.check(labels.containsKey(page));
      
      JLabel label = (JLabel) labels.get(page);
      label.setEnabled(model.isEnabled(page));
    }
    
    updateSelection();
  }

  /**
   * Moves the selected marker from the old label to the current page's label. A current page
   * without a label leaves no label marked.
   */
  private void updateSelection()
  {
    WizardPage page = model.getCurrentPage();
    JLabel label = (JLabel) labels.get(page);
    if (label == selectedLabel) {
      return;
    }

    if (selectedLabel != null) {
      selectedLabel.setIcon(Icons.getWizardStepMarker0());
    }

    selectedLabel = label;
    if (label != null) {
      label.setIcon(Icons.getWizardStepMarker1());
    }
  }
}
