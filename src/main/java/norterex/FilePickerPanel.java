/*
 * File chooser panel with a directory tree, a table of the selected directory's files, a file-name
 * field with path completion and a filter combo. Tree changes, filter changes and typed wildcard
 * patterns all lead to refresher, which rebuilds the table through reload. The typed text is
 * resolved lazily into the chosen File by resolveSelection and cached in cachedDirectory until the
 * field, the selection or the listing changes. dismiss proceeds only once that resolution yields a
 * file, so entering a directory or a pattern navigates or filters instead of closing.
 */
package norterex;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FilePickerPanel extends AbstractButtonPanel implements FieldListener {

   private final ListTableModel tableModel = FileTableModelFactory.createModel();

   private       Table          fileTable;
   private       FileTreeView   directoryTree;

   private       FilterList         filterList;
   private       PathCompletionPopup completionPopup;
   private       TextFieldEditor    pathField;
   private       JLabel             pathLabel;

   private final FileMatcher     initialFilter;
   private final File            initialFile;
   private       FileMatcher     selectedFilter;

   private final FileValidator   fileValidator;
   private final PathResolver3   hintResolver;

   /**
    * Cached result of resolving the path field, computed by getCurrentDirectory. Null means not
    * yet resolved or unresolvable, and clearCache resets it whenever its inputs change.
    */
   private       File            cachedDirectory;

   /**
    * Runs reload through a ReloadRunnable. It is package-visible so DelayedRefresh can trigger it
    * when the tree changes.
    */
   final RefreshScheduler refresher;

   /**
    * Open-file variant: no hint resolver is used, and the validator may stay null, in which case
    * any resolved file is accepted.
    */
   public static File chooseFile(final File path, final @Nullable String title,
                                 final @Nullable FileValidator validator, final @Nullable FileMatcher filter,
                                 final DialogOwner owner) {

      final FilePickerPanel panel = new FilePickerPanel(path, title != null ? title : DialogStrings.getOpenFileTitle(),
            validator, filter, null, owner);

      // Null unless the dialog was confirmed; the file comes from resolving the path field, not
      // from the table selection.
      return panel.getSelectedFile();
   }

   /**
    * Save-file variant: falls back to an OutputFileValidator titled like the dialog when no
    * validator is passed, and lets hintResolver rewrite the typed name before it is resolved.
    */
   public static File chooseFile(final File path, final @Nullable String title, final @Nullable FileValidator validator,
                                 final @Nullable FileMatcher filter, final @Nullable PathResolver3 hintResolver,
                                 final DialogOwner owner) {

      final String dialogTitle = title != null ? title : DialogStrings.getSaveFileTitle() ;

      final FileValidator fileValidator = validator != null
            ? validator
            : OutputFileValidator.createValidator(dialogTitle);

      final FilePickerPanel panel = new FilePickerPanel(
            path, dialogTitle, fileValidator, filter, hintResolver, owner);

      return panel.getSelectedFile();
   }

   private FilePickerPanel(final File initialFile, final @NotNull String title,
                           final FileValidator fileValidator, final FileMatcher filter,
                           final PathResolver3 hintResolver, final @NotNull DialogOwner owner) {
      super(owner);

      this.initialFile = initialFile;
      this.fileValidator = fileValidator;
      this.initialFilter = filter;
      this.hintResolver = hintResolver;
      this.refresher = new RefreshScheduler(new ReloadRunnable(this));

      setTitle(title);
   }

   /**
    * Any edit to the path field invalidates the cached resolution, while a filter change re-lists
    * the directory.
    */
   public void onChange(final @NotNull FormField formField) {
      if (formField == pathField) {
         clearCache();
      }
      else if (formField == filterList) {
         // file filter changed
         refresher.trigger();
      }
   }

   @NotNull @Override
   protected JComponent buildContent2(@NotNull final Container parent) {
      final JComponent content = ComponentFactory3.addPanel(parent);

      pathLabel = LabelFactory.createLabel(null, content);

      final JSplitPane panel = ComponentFactory3.addHorizontalSplitPane(content);
      panel.setFocusable(false);

      // restoreState has to run after both createTree and createMainPanel, because it uses
      // filterList, pathField and directoryTree.
      createTree(panel);
      createMainPanel(panel);
      restoreState();

      final GridBuilder b = new GridBuilder(content);
      b.addPreferredColumn(); b.addGapColumn(); b.addFillColumn(); b.addPreferredRow(); b.addGapRow(); b.addFillRow();
      b.placeComponent(ComponentFactory3.addTextLabel(DialogStrings.getDirectoryLabel(), content), 0, 0);
      b.placeComponent(pathLabel, 0, 2);
      b.placeComponentSpan(panel, 2, 0, 1, 3);
      return content;
   }

   @Override
   protected void resetResult() {
      super.resetResult();

      // Runs only when no initial file was given; otherwise restoreState navigates to initialFile.
      if (initialFile == null) {
         navigateTo(new File(System.getProperty("user.dir"))); // Default to current directory
      }
   }

   @Override
   protected void onOpened() {
      super.onOpened();
      pathField.requestFocus();
   }

   @Override
   protected void dismiss() {
      // The dialog stays open while the typed text resolves to null, as it does for empty text, a
      // pattern, a bare directory or a file rejected by the validator.
      if (getCurrentDirectory() != null) {
         super.dismiss();
      }
   }

   /**
    * Directories are shown directly. For a file path, the loop climbs parents until one exists,
    * shows it, and puts the rest of the path in the name field. With /a/b/new/x.txt where only
    * /a/b exists, the field gets new/x.txt. If no ancestor exists, nothing changes.
    */
   public void navigateTo(final File path) {
      if (path == null) {
         return;
      }

      if (path.isDirectory()) {
         showDirectory(path);
         return;
      }

      // Try to find a directory that exists to navigate to it. Collect name parts.
      final StringBuilder file = new StringBuilder(path.getAbsolutePath().length());
      file.append(path.getName());

      File dir = path.getParentFile();
      while (dir != null) {
         if (dir.exists()) {
            showDirectory(dir);
            setFileName(file.toString());
            break;
         }

         file.insert(0, File.separatorChar);
         file.insert(0, dir.getName());
         dir = dir.getParentFile();
      }
   }

   /**
    * Resets the filter list and the name field, then applies the initial filter and initial file;
    * FilterList ignores a null filter.
    */
   private void restoreState() {
      clearCache();

      filterList.clearFilters();
      updateFilterField();
      if (initialFilter != null) {
         filterList.addFilter(initialFilter);
         filterList.selectFilter(initialFilter);
      }

      if (initialFile != null) {
         if (initialFile.isDirectory()) {
            navigateTo(initialFile);
         }
         else {
            navigateTo(initialFile);
         }
      }
   }

   private void createTree(final Container parent) {
      directoryTree = new FileTreeView(getOwner());
      final JComponent treeView = directoryTree.createView(parent);
      treeView.setMinimumSize(new Dimension(140, 10));
      treeView.setPreferredSize(new Dimension(230, 300));

      // Tree changes go through ReloadOnChange, which defers a refresher trigger to the event
      // thread.
      directoryTree.getRootNode().addListener(new ReloadOnChange(this));
   }

   private JComponent createMainPanel(final Container parent) {
      final JComponent panel = ComponentFactory3.addPanel(parent);

      fileTable = Table.create(tableModel);
      // Initial sort on column 0, which FileTableModelFactory makes the name column.
      fileTable.getSorter().sort(0, false);
      DoubleClickAdapter.addDoubleClickListener(fileTable, getOpenAction());
      final ListSelectionModel model = fileTable.getSelectionModel();
      // Single selection, so onSelectionChanged copies exactly one file name into the path field.
      model.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      model.addListSelectionListener(new SelectionHandler2(this));

      final JComponent treeScroll = TableScrollPane.createSized(fileTable, 5, 9, 100, 280, panel);
      pathField = new TextFieldEditor(DialogStrings.getFileName(), panel);
      pathField.addFocusListener2();
      pathField.addListener(this);
      completionPopup = new PathCompletionPopup(pathField.getTextField(), false);

      filterList = new FilterList(DialogStrings.getFileFilter(), panel);
      filterList.addListener(this);

      final GridBuilder b = new GridBuilder(panel);
      b.addGapColumn(); b.addPreferredColumn(); b.addLabelGapColumn(); b.addFillColumn();
      b.addFillRow(); b.addGapRow(); b.addPreferredRow(); b.addGapRow(); b.addPreferredRow();

      b.placeComponentSpan(treeScroll, 0, 0, 1, 4);
      b.placeNode(pathField, 2, 1);
      b.placeNode(filterList, 4, 1);

      return panel;
   }

   private FileMatcher getSelectedFilter() {
         return filterList.getSelectedFilter();
   }

   /**
    * A null result is not cached, so each call retries resolveSelection together with its side
    * effects on the tree, field and filters.
    */
   private File getCurrentDirectory() {
      if (cachedDirectory == null) {
         cachedDirectory = resolveSelection(getOwner());
      }

      return cachedDirectory;
   }

   private void setFileName(final String name) {
      pathField.setText(name);
   }

   private File getSelectedFile() {
      return isConfirmed() ? getCurrentDirectory() : null;
   }

   private void showDirectory(final File path) {
      directoryTree.navigateTo(path);
      completionPopup.setBaseDirectory(path);
   }

   private void clearCache() {
      cachedDirectory = null;
   }

   /**
    * Rebuilds the table for the tree's selected directory. It clears the cache and the selection
    * and scrolls to the top. When the name field is empty or holds a pattern, it resets the field
    * to the filter's display name. It then lists the regular files the current filter accepts, so
    * directories never appear in the table.
    */
   final void reload() {
      clearCache();

      TableSelection.clearSelection(tableModel.getSelection());
      // An empty Rectangle at 0,0 scrolls the table back to its top-left corner.
      fileTable.scrollRectToVisible(new Rectangle());

      final String pattern = pathField.getTextOrNull();
      if (pattern == null || isPattern(pattern)) {
         updateFilterField();
      }

      final File directory = directoryTree.getSelectedFile();
      pathLabel.setText(directory != null ? directory.getAbsolutePath() : null);
      if (directory == null) {
         return;
      }

      completionPopup.setBaseDirectory(directory);

      final Collection<File> children = FileUtils2.listFiles(directory);
      final List<FileEntry> entries = new ArrayList<FileEntry>(children.size());
      for (final File file : children) {
         final boolean isFile = file.isFile();
         // isFile drops directories and other non-regular entries before the filter is asked.
         if (isFile && getSelectedFilter().accepts(file)) {
            entries.add(new FileEntry(file));
         }
      }

      tableModel.setItems(entries);
   }

   private void updateFilterField() {
      final FileMatcher filter = filterList.getSelectedFilter();
      pathField.setText(filter.getDisplayName());
   }

   /**
    * Called by SelectionHandler2 once a selection change settles; an empty selection restores the
    * filter's display name.
    */
   final void onSelectionChanged() {
      // update text box from selection
      final FileEntry entry = (FileEntry)TableSelection.getSelectedValue(tableModel.getSelection());
      if (entry != null) {
         setFileName(entry.getName());
      }
      else {
         setFileName(getSelectedFilter().getDisplayName());
      }

      clearCache();
   }

   private boolean isPattern(final String text) {
      return text != null && (text.indexOf('?') >= 0 || text.indexOf('*') >= 0)
            && !Settings2.containsChar(text, '\\')
            && !Settings2.containsChar(text, '/');
   }

   private PathSpec parseInput(final String text) {
      if (text == null) {
         return null;
      }

      File directory;
      String pattern;

      // first possibility: the user enters a absolute path
      final File absolute = new File(FileUtils2.normalize(text));
      if (absolute.isAbsolute() && absolute.isDirectory()) {
         directory = absolute;
         pattern = null;
      }
      else {
         final File selectedDirectory = directoryTree.getSelectedFile();

         final File fromCurrentDirectory = new File(selectedDirectory, text);
         if (fromCurrentDirectory.isDirectory()) {
            directory = fromCurrentDirectory;
            pattern = null;
         }
         else {
            int lastSlash = text.length() - 1;
            while (lastSlash >= 0 && text.charAt(lastSlash) != '/' && text.charAt(lastSlash) != '\\') {
               --lastSlash;
            }

            if (lastSlash < 0) {
               return null;
            }

            final String dirPath = text.substring(0, lastSlash);
            // A relative dirPath is resolved by java.io.File against the process working
            // directory, not against the tree selection.
            directory = new File(dirPath);
            pattern = text.substring(lastSlash + 1);
            if (!directory.isDirectory()) {
               return null;
            }
         }
      }

      Assertions.require(directory.isDirectory());

      return new PathSpec(directory, Settings2.normalize(pattern));
   }

   /**
    * Turns the field text into the chosen file, or null. A parsed location moves the tree there,
    * and a directory-only entry resets the field to the filter name. A wildcard name becomes the
    * selected custom filter and refreshes the listing. Otherwise hintResolver, if set, may rewrite
    * the name, which is then taken as absolute or relative to the directory and checked by the
    * validator.
    */
   private File resolveSelection(final @NotNull DialogOwner owner) {
      File selectedDirectory;
      String selectedName = pathField.getTextOrNull();
      final PathSpec parsedLocation = parseInput(selectedName);
      if (parsedLocation != null) {
         selectedName = parsedLocation.getPattern();
         selectedDirectory = parsedLocation.getFile();
         showDirectory(selectedDirectory);

         if (selectedName != null) {
            pathField.setText(selectedName);
         }
      }
      else {
         selectedDirectory = directoryTree.getSelectedFile();
      }

      if (selectedName == null) {
         updateFilterField();
         return null;
      }

      if (isPattern(selectedName)) {
         final FileMatcher newFilter = createFilter(selectedName);
         // The previous custom filter is removed first so that successive patterns do not pile up;
         // on the first pattern selectedFilter is null, which removeFilter ignores.
         filterList.removeFilter(selectedFilter);
         // selectFilter returns false when the filter is not yet listed, so in that case it is
         // added and then selected.
         if (!filterList.selectFilter(newFilter)) {
            filterList.addFilter(newFilter);
            filterList.selectFilter(newFilter);
         }

         selectedFilter = newFilter;
         refresher.trigger();
         return null;
      }
      else if (hintResolver != null) {
         selectedName = hintResolver.resolve(selectedName, getSelectedFilter());
         if (selectedName == null) {
            return null;
         }

         pathField.setText(selectedName);
      }

      if (selectedDirectory == null) {
         return null;
      }

      File fileCandidate = new File(selectedName);
      // An absolute name wins over the directory; 'report.txt' typed while in /home/u becomes
      // /home/u/report.txt.
      if (!fileCandidate.isAbsolute()) {
         fileCandidate = new File(selectedDirectory, selectedName);
      }

      return fileValidator == null || fileValidator.isValid(fileCandidate, owner)
            ? fileCandidate
            : null;
   }

   private FileMatcher createFilter(String wildCard) {
      if (wildCard == null) {
         wildCard = "*";
      }
      final String text = DialogStrings.getCustomFilesFilter(wildCard);
      return new FilePatternFilter(text, wildCard);
   }
}
