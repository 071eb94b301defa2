/*
 * Maps a file chooser's approve and cancel action commands to closing the dialog with codes 2 and
 * 1 respectively; any other command is ignored.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

class SelectionActionListener implements ActionListener {
   final JFileChooserDialog dialog;

   SelectionActionListener(final JFileChooserDialog dialog) {
      this.dialog = dialog;
   }

   public void actionPerformed(final ActionEvent e) {
      final String command = e.getActionCommand();
      // equalsNullSafe also handles a null action command.
      if (CompareUtils2.equalsNullSafe(JFileChooser.APPROVE_SELECTION, command)) {
         dialog.close(2);
      }
      else if (CompareUtils2.equalsNullSafe(JFileChooser.CANCEL_SELECTION, command)) {
         dialog.close(1);
      }
   }
}
