/*
 * Deferred task that replaces a text component's selection with the completion text. The selection
 * used is whatever exists when the task runs, not when it was queued.
 */
package norterex;

import javax.swing.text.JTextComponent;

class ReplaceSelectionTask implements Runnable {
   final PathCompletionPopup owner;
   final JTextComponent component;
   final String text;

   ReplaceSelectionTask(final PathCompletionPopup owner, final JTextComponent component, final String hintText) {
      this.owner = owner;
      this.component = component;
      this.text = hintText;
   }

   public void run() {
      component.replaceSelection(text);
   }
}
