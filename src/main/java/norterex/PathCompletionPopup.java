/*
 * Completion popup for a text field that suggests files and folders for the path being typed.
 * updateHints lists the directory named before the last separator, or the base directory when
 * there is none. It keeps the entries whose names start with the typed remainder and shows them
 * with folders marked by a trailing separator. acceptHint replaces the last typed path segment
 * with the chosen name.
 */
package norterex;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

public class PathCompletionPopup extends CompletionPopupBase {
   /**
    * When true, only directories are offered.
    */
   private final boolean directoriesOnly;
   /**
    * Directory used for relative input; when null, bare names get no completions.
    */
   private File base;

   public PathCompletionPopup(final JTextComponent component, final boolean directoriesOnly) {
      super(component);
      this.directoriesOnly = directoriesOnly;
   }

   /**
    * Returns true only when candidates are shown. It returns false for empty input, for a bare
    * name with no base, when nothing matches, or when the single match equals the typed name.
    */
   public boolean updateHints(final Object selectedItem) {
      if (selectedItem == null) {
         return false;
      }

      final String selectedPath = selectedItem.toString();
      if (selectedPath.length() == 0) {
         return false;
      }

      // possible path cut, i.e. "/folder/fi"
      final int lastSeparatorIndex =
            Math.max(selectedPath.lastIndexOf('\\'), selectedPath.lastIndexOf('/'));

      File basePath;

      // Example: with base /home/u, 'docs/re' lists /home/u/docs/ and keeps names starting with
      // 're', while '/tmp/re' is absolute and ignores base.
      if (lastSeparatorIndex >= 0) {
         // directory separated at end
         final String directoryPath = selectedPath.substring(0, lastSeparatorIndex + 1);
         basePath = new File(directoryPath);

         if (base != null && !basePath.isAbsolute()) {
            basePath = new File(base, directoryPath);
         }
      }
      else {
         // no directory part
         if (base == null) {
            return false;
         }

         basePath = base;
      }

      // Try to find possible completions
      List<File> files = FileUtils2.listFiles(basePath);

      // Filter completions
      final String filePart = selectedPath.substring(lastSeparatorIndex + 1).toLowerCase();
      filterCandidates(filePart, files);
      if (files.size() == 1 && files.iterator().next().getName().equalsIgnoreCase(filePart)) {
         clearList();
         // perfect match found
         return false;
      }

      if (files.isEmpty()) {
         clearList();
         // no suitable entries found
         return false;
      }

      // Build list data
      setListData(buildListData(files));

      return true;
   }

   /**
    * Places the popup at the start of the last path segment of the current word. The word start is
    * found visually: the caret's view rectangle is moved to x = 0 and mapped back to a model
    * offset. A BadLocationException falls back to offset 0.
    */
   protected int getCaretPositionForPopup() {
      try {
         final JTextComponent textComponent = getTextComponent();
         final Caret caret = textComponent.getCaret();
         final int pos = Math.min(caret.getDot(), caret.getMark());

         final int wordStart = getWordStart(pos, textComponent);

         final String wordPart = textComponent.getText(wordStart, pos - wordStart);
         final int lastSeparatorIndex =
               Math.max(wordPart.lastIndexOf('\\'), wordPart.lastIndexOf('/'));

         return lastSeparatorIndex >= 0
               ? Math.min(wordStart + lastSeparatorIndex + 1, pos)
               : wordStart;
      }
      catch (BadLocationException e) {
         return 0;
      }
   }

   public void acceptHint(final Object hint) {
      final String hintText = toPathString(hint);
      if (hintText == null) {
         return;
      }

      final JTextComponent textComponent = getTextComponent();
      final int caretPosition = textComponent.getCaretPosition();

      final int wordStart;
      final String wordPart;
      try {
         wordStart = getWordStart(caretPosition, textComponent);
         wordPart = textComponent.getText(wordStart, caretPosition - wordStart);
      }
      catch (BadLocationException e) {
         return;
      }

      // The fromIndex is the caret offset, which is at least the word length, so the whole word is
      // searched. With no separator, pathStart is -1 and the selection starts at wordStart.
      final int lastSeparatorIndex = wordPart.lastIndexOf('\\', caretPosition);
      final int lastForwardSlashIndex = wordPart.lastIndexOf('/', caretPosition);
      final int pathStart = Math.max(lastSeparatorIndex, lastForwardSlashIndex);

      textComponent.select(wordStart + pathStart + 1, caretPosition);
      // The replacement is deferred to a later event-thread turn through ReplaceSelectionTask.
      SwingUtilities.invokeLater(new ReplaceSelectionTask(this, textComponent, hintText));
   }

   public void setBaseDirectory(final File path) {
      base = path;
   }

   /**
    * Drops one trailing separator, the kind toDisplayNames appends to folders, so accepting a
    * folder inserts just its name.
    */
   private String toPathString(final Object hint) {
      if (hint == null) {
         return null;
      }

      String selected = String.valueOf(hint);

      // cut off a trailing separator
      if (selected.endsWith("/") || selected.endsWith("\\")) {
         selected = selected.substring(0, selected.length() - 1);
      }

      return selected;
   }

   private int getWordStart(final int pos, final JTextComponent textComponent) throws BadLocationException {
      final TextUI ui = textComponent.getUI();
      final Rectangle r = ui.modelToView(textComponent, pos);
      r.x = 0;
      final Point p = r.getLocation();
      return ui.viewToModel(textComponent, p);
   }

   /**
    * Removes hidden entries from the passed list itself. They are shown only if no visible entry
    * matched, so typing '.' on Unix still completes dot files.
    */
   private String[] buildListData(final List<File> files) {
      final List<File> hidden = new ArrayList<File>();

      // Filter hidden files
      final Iterator<File> it = files.iterator();
      while (it.hasNext()) {
         final File file = it.next();
         if (isHiddenFile(file)) {
            it.remove();
            hidden.add(file);
         }
      }

      List<String> result = toDisplayNames(files);
      if (result.isEmpty()) {
         result = toDisplayNames(hidden);
      }

      return result.toArray(new String[result.size()]);
   }

   private boolean isHiddenFile(final File file) {
      // Because && binds tighter than ||, a leading dot counts as hidden only on Unix, while
      // isHidden applies on every platform.
      return Platform.isUnix() && file.getName().startsWith(".")
            || file.isHidden();
   }

   private List<String> toDisplayNames(final List<File> files) {
      final List<String> result = new ArrayList<String>(files.size());
      final String separator = File.separator;
      for (final File file : files) {
         // Get the file name
         final String name = file.getName();

         // Folder or file?
         boolean isFolder = file.isDirectory();

         // On Mac, a directory whose name contains '.app' after the first character is listed as a
         // file, without a separator.
         if (isFolder && Platform.isMac()) {
            final int apPos = name.lastIndexOf(".app"); // Mac folders can be apps
            if (apPos > 0) {
               isFolder = false;
            }
         }

         // Add a separator character to the filename if it is a folder
         result.add(isFolder ? name + separator : name);
      }

      // Sort with folders and files grouped
      Collections.sort(result, new PathComparator(this));
      return result;
   }

   private void filterCandidates(final String filePart, final Collection<File> files) {
      final Iterator<File> it = files.iterator();
      while (it.hasNext()) {
         final File file = it.next();
         if (!matchesPrefix(file, filePart)) {
            it.remove();
         }
      }
   }

   private boolean matchesPrefix(final File file, final String input) {
      if (input.length() > 0 && !file.getName().toLowerCase().startsWith(input)) {
         return false;
      }

      // An empty input matches every name; directoriesOnly then drops entries that are not
      // directories.
      return !directoriesOnly || file.isDirectory();
   }

   private void clearList() {
      setListData(new String[0]);
   }
}
