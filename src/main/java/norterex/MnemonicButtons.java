/*
 * Adds buttons to a button pane and remembers the action of each button given a mnemonic assigner.
 * bindMnemonics later binds each remembered button's mnemonic letter, with no modifier, to that
 * action on a component.
 */
package norterex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public final class MnemonicButtons {
    private final Map buttonActions = new HashMap();

    public JButton addAction(String caption, int result, ButtonType buttonType, BaseDialog owner, ButtonPane panel, MnemonicAssigner mnemonicAssigner) {
        if (owner == null)
            throw new NullPointerException();

        Action3 action = new DialogResultCommand(owner, caption, result);
        return addAction(action, buttonType, panel, mnemonicAssigner);
    }

    public JButton addAction(Action3 action, ButtonType buttonType, ButtonPane panel, MnemonicAssigner mnemonicAssigner) {
        JButton button = panel.addButton(action, buttonType);
        if (mnemonicAssigner != null) {
            mnemonicAssigner.addButton(button);
            // Only these buttons later get key bindings.
            buttonActions.put(button, action);
        }
        return button;
    }

    public void bindMnemonics(JComponent component) {
        // Condition 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so the keys fire while focus is
        // anywhere inside the component.
        InputMap inputMap = component.getInputMap(1);
        ActionMap actionMap = component.getActionMap();
        for (Iterator i = buttonActions.keySet().iterator(); i.hasNext();) {
            JButton button = (JButton) i.next();

            char c = Character.toUpperCase((char) button.getMnemonic());
            // Mnemonics outside A to Z, including 0 for none, are skipped.
            if (c < 'A' || c > 'Z')
                continue;

            Action3 action = (Action3) buttonActions.get(button);

            String actionId = "action_" + button.getText();
            actionMap.put(actionId, action.getAction());
            // The letter's char value serves as the key code, so mnemonic S binds a plain press of
            // S.
            KeyStroke keyStroke = KeyStroke.getKeyStroke(c, 0, false);

            inputMap.put(keyStroke, actionId);
        }
    }
}
