/*
 * Keeps the enabled state of a wizard's back, next, finish and cancel actions and of their
 * buttons. Each setter stores one flag and, only when the value changes, calls updateButtons,
 * which recomputes all four actions from the flags and then picks the root pane's default button.
 * createButtonPanel must run before any flag changes, because updateDefaultButton reads the button
 * that createButtonPanel stores in nextButton.
 */
package norterex;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;

public final class ButtonBar {

    private final Action3 backAction;
    private final Action3 nextAction;
    private final Action3 finishAction;
    private final Action3 cancelAction;
    /**
     * These flags are combined in updateButtons and all start true; cancelEnabled and
     * finishVisible have no setter here, so they stay true.
     */
    private boolean backEnabled;
    private boolean nextEnabled;
    private boolean finishEnabled;
    private boolean cancelEnabled;
    private boolean finishVisible;
    private boolean visible;
    /**
     * backButton holds the button of nextAction and nextButton holds the button of finishAction,
     * as assigned in createButtonPanel.
     */
    private JButton backButton;
    private JButton nextButton;
    private JButton overrideButton;

    public ButtonBar(Action3 backAction, Action3 nextAction, Action3 finishAction, Action3 cancelAction) {
        if (backAction == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (nextAction == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if (finishAction == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        if (cancelAction == null)
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");

        // The actions' own enabled state is left alone here; it is first recomputed when a setter
        // changes a flag.
        backEnabled = true;
        nextEnabled = true;
        finishEnabled = true;
        cancelEnabled = true;
        finishVisible = true;
        visible = true;

        this.backAction = backAction;
        this.nextAction = nextAction;
        this.finishAction = finishAction;
        this.cancelAction = cancelAction;
    }

    public Action3 getFinishAction() {
        Action3 action = finishAction;
        if (action == null)
            throw new IllegalStateException("@NotNull method must not return null");

        return action;
    }

    public Action3 getCancelAction() {
        Action3 action = cancelAction;
        if (action == null)
            throw new IllegalStateException("@NotNull method must not return null");

        return action;
    }

    public void setBackEnabled(boolean enable) {
        if (backEnabled == enable)
            return;

        backEnabled = enable;
        updateButtons();
    }

    /** Enables or disables all buttons, for example while a sheet takes the input. */
    public void setFocusEnabled(boolean enable) {
        // Only backEnabled changes, but updateButtons ANDs it into every action, so false turns
        // off all four actions.
        setBackEnabled(enable);
    }

    /** The Finish button; it exists once createButtonPanel has run. */
    public JButton getOkButton() {
        return nextButton;
    }

    public void setNextEnabled(boolean enable) {
        if (nextEnabled == enable)
            return;

        nextEnabled = enable;
        updateButtons();
    }

    public void setFinishEnabled(boolean enable) {
        if (finishEnabled == enable)
            return;

        finishEnabled = enable;
        updateButtons();
    }

    public void setVisible(boolean enable) {
        if (visible == enable)
            return;

        visible = enable;
        updateButtons();
    }

    public JButton getDefaultButton() {
        if (overrideButton != null)
            return overrideButton;

        // Without an override this returns the finish action's button (nextButton) when finish is
        // enabled, else the next action's button (backButton) when next is enabled, else null so
        // there is no default.
        return finishAction.isEnabled() ? nextButton
                : nextAction.isEnabled() ? backButton
                        : null;
    }

    /**
     * The action of the default button: Finish when enabled, else Next.
     */
    public Action3 getDefaultAction() {
        return finishAction.isEnabled() ? finishAction : nextAction;
    }

    public JComponent createButtonPanel(JComponent parent) {
        if (parent == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        // Buttons are added in back, next, finish, cancel order; only the next and finish buttons
        // are kept, for the default-button choice.
        ButtonPane pane = new ButtonPane(parent);
        pane.addButton(backAction, ButtonType.AFFIRMATION);
        backButton = pane.addButton(nextAction, ButtonType.AFFIRMATION);
        nextButton = pane.addButton(finishAction, ButtonType.AFFIRMATION);
        pane.addButton(cancelAction, ButtonType.CANCEL);

        JComponent result = pane.buildReversedLayout();
        if (result != null)
            return result;
        else
            throw new IllegalStateException("@NotNull method must not return null");
    }

    public void updateDefaultButton() {
        JButton nextButton = this.nextButton;

        // Before the bar sits in a window there is no root pane, so nothing is set; unlike
        // getDefaultButton, this reads the buttons' own isEnabled.
        JRootPane rootPane = nextButton.getRootPane();
        if (rootPane == null)
            return;

        if (overrideButton != null)
            rootPane.setDefaultButton(overrideButton);
        else if (nextButton.isEnabled())
            rootPane.setDefaultButton(nextButton);
        else if (backButton.isEnabled())
            rootPane.setDefaultButton(backButton);
        else
            rootPane.setDefaultButton((JButton) null);
    }

    private void updateButtons() {
        
        // Worked case from WizardPanel.updateButtons on the first of three pages: nextEnabled
        // false and finishEnabled true give back off, next on, finish off and cancel on. On the
        // last page, nextEnabled true and finishEnabled false give back on, next off and finish
        // on. Clearing visible through updateTitle turns off next and finish on any page.
        backAction.setEnabled(backEnabled & nextEnabled);
        nextAction.setEnabled(backEnabled & cancelEnabled & visible && finishEnabled);
        finishAction.setEnabled(backEnabled & finishVisible & visible && !finishEnabled);
        cancelAction.setEnabled(backEnabled);

        // Runs after the actions are updated.
        updateDefaultButton();
    }
}
