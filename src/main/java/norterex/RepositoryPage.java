/*
 * First page of the clone wizard, where the user enters a remote URL or picks a local Git
 * directory. The URL field offers a popup with hosting-provider dialogs and previously cloned
 * URLs. requestNext wraps the host, as a RepositorySelectionListener, in a listener that it hands
 * to the submitter, while a local directory goes straight to the host's onDirectory. The static
 * name helpers turn a URL, revision or path into a default folder name, which CloneWizard uses to
 * propose the clone target. populateHistoryMenu is also used by ClearHistoryItem to rebuild the
 * menu.
 */
package norterex;

import java.awt.Container;
import java.io.File;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

public final class RepositoryPage extends ValidatedWizardPage implements Validator2 {
  private final File initialDirectory;
  /**
   * The constructor requires at least one of the two flags. They choose the title and labels, and
   * gitEnabled decides whether the local option is usable.
   */
  private final boolean gitEnabled;
  private final boolean svnEnabled;
  private final PathSettings source;
  private final HostingProviders menuFactory;
  private final RepositoryHandle context;
  private final Attributes services;
  private final DialogOwner owner;
  /**
   * Built with this page and its host; requestNext submits the remote check to it, and its panel
   * sits at the bottom of the page.
   */
  private final Submitter submitter;
  
  private FileOpenField localDirectoryField;
  private RadioEditor localButton;
  private PopupOptionsPanel urlCombo;
  private RadioEditor urlButton;

  /**
   * Uses the remote working copy's URL when the selection has one, and the selected working copy's
   * URL otherwise.
   */
  public static String nameFromRevision(RevisionSelection selection) {
    WorkingCopy remote = selection.getRemoteWorkingCopy();
    return nameFromPath(remote != null ? remote.getRemoteUrl().getUrl() : selection.getWorkingCopy().getRemoteUrl().getUrl());
  }

  public static String nameFromRepository(RemoteUrl url) {
    return nameFromPath(url.getUrl());
  }

  public static String nameFromFile(File file) {
    return nameFromPath(file.getPath());
  }

  public RepositoryPage(File initialDirectory, boolean gitEnabled, boolean svnEnabled,
      WizardPanel host, PathSettings source, HostingProviders menuFactory, RepositoryHandle context,
      Attributes services, DialogOwner owner) {
    super("Repository", host);

    if (host == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    if (source == null) throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    if (menuFactory == null) throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    if (context == null) throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
    if (services == null) throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
    if (owner == null) throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");

    Assertions.check(gitEnabled || svnEnabled);

    this.initialDirectory = initialDirectory;
    this.gitEnabled = gitEnabled;
    this.svnEnabled = svnEnabled;
    this.source = source;
    this.menuFactory = menuFactory;
    this.context = context;
    this.services = services;
    this.owner = owner;

    submitter = new SubmitterPanel(false, this, getHost(), services);
  }
  
  @Override
  public void validate(FormField field) throws ValidationException {
    if (field == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    // An empty URL fails, and so does a local folder that is missing or not a Git directory.
    if (field == urlCombo) {
      if (urlCombo.getValue() == null)
        throw new ValidationException(CloneStrings.getUrlMessage());

    } else if (field == localDirectoryField) {
      File local = localDirectoryField.getFile();
      if (local == null || !GitDirectories.isGitDirectory(local))
        throw new ValidationException(CloneStrings.getLocalMessage());
    }
  }

  @Override
  public String getTitle() {
    if (gitEnabled && svnEnabled)
      return "Specify the Git or SVN repository to clone.";

    if (gitEnabled) return "Specify the Git repository to clone.";
    if (svnEnabled) return "Specify the SVN repository to clone.";

    // Cannot be reached, given the constructor's check that at least one flag is set.
    throw new AssertionFailure();
  }

  @Override
  public JComponent createComponent(Container parent) {
    if (parent == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    JComponent component = ComponentFactory3.addPanel(parent);

    ButtonGroup group = new ButtonGroup();

    urlButton = new RadioEditor(CloneStrings.getRemoteLabel(gitEnabled, svnEnabled), group, component);
    localButton = new RadioEditor(CloneStrings.getLocalGitLabel(), group, component);
    // The local option needs Git, so with SVN alone it stays disabled.
    localButton.setEnabled2(gitEnabled);

    urlCombo = createHistoryButton(source, menuFactory, services, owner, component);
    localDirectoryField = new FileOpenField(CloneStrings.getLocalDirectoryLabel(), true, owner, component);

    JComponent submitterComponent = submitter.createComponent(component);

    EnablementBinder.createGroup(urlButton, new Rule[] {EnablementBinder.bindTo(urlCombo)});
    EnablementBinder.createGroup(localButton, new Rule[] {EnablementBinder.bindTo(localDirectoryField)});

    // An explicit initial directory takes precedence over the remembered one. The URL option
    // starts selected.
    localDirectoryField.setFile(initialDirectory != null ? initialDirectory : source.getLastProjectDir());
    urlButton.select();

    bindControls(getHandler());

    MnemonicAssigner x = MnemonicAssigner.create();

    urlButton.acceptVisitor(x);
    urlCombo.acceptVisitor(x);
    localButton.acceptVisitor(x);
    localDirectoryField.acceptVisitor(x);

    x.assignMnemonics();

    GridBuilder g = new GridBuilder(component);

    g.addWideConditionalRow();
    g.addFixedColumn();
    g.addDefaultColumnSpacing();
    g.addStretchColumn();
    g.addWideConditionalRow();
    g.addFixedColumn();
    g.addRow();
    g.addDefaultRowPadding();
    g.addRow();
    g.addDefaultRowPadding();
    g.addRow();
    g.addDefaultRowSpacing();
    g.addRow();
    g.addDefaultRowPadding();
    g.addRow();
    g.addDefaultRowSpacing();
    g.addRow();

    g.placeComponentSpanFlags(urlButton.getFieldComponent(), 0, 0, 1, 6, true, true, true, false);
    g.placeNodeSpan(urlCombo, 2, 1, 1, 3);
    // The format hint adds the SVN form only when SVN is enabled.
    g.placeComponentSpan(LabelFactory.createLabelFor("ssh://user@server:port/repository-path" + (svnEnabled ? " or svn://server:port/repository-path" : ""),
        UiFonts.getSmallFont(), urlCombo.getComponent(), component), 4, 3, 1, 3);

    g.placeComponentSpanFlags(localButton.getFieldComponent(), 6, 0, 1, 6, true, true, true, false);
    g.placeNodeSpan(localDirectoryField, 8, 1, 1, 3);

    g.placeComponentSpanFlags(submitterComponent, 10, 0, 1, 6, false, true, true, true);
    
    return component;
  }

  @Override
  public void requestNext() {

    // Each field is grouped with its radio button, so the enabled field identifies the chosen
    // option.
    if (urlCombo.isEnabled()) {
      RemoteUrl remote = RemoteUrl.parse(urlCombo.getText());
      // The host must implement RepositorySelectionListener. It is wrapped with the parsed URL, a
      // password prompter, the handle and both flags, and the submitter runs the wrapper.
      submitter.submit(new RepositorySelectionListenerImpl((RepositorySelectionListener) getHost(),
          remote, new PasswordPrompter(owner), context, gitEnabled, svnEnabled));

    } else if (localDirectoryField.isEnabled()) {
      File local = Assertions.notNull(localDirectoryField.getFile());
      // Stored before calling the host, because CloneWizard.updateLocation reads the last project
      // directory while it proposes the target.
      source.setLastProjectDir(local);

      ((CloneDirectoryHandler) getHost()).onDirectory(local);

    } else throw new AssertionFailure();
  }

  @Override
  public JComponent getFocusComponent() {

    if(urlCombo.isEnabled())
      return urlCombo.getComponent();
    else if(localDirectoryField.isEnabled())
      return localDirectoryField.getTextField();

    return super.getFocusComponent();
  }

  private void bindControls(ValidatorRegistry registry) {

    registry.bindControls(urlButton, this);
    registry.bindControls(localButton, this);

    registry.bindControls(urlCombo, this);
    registry.bindControls(localDirectoryField, this);
  }

  /**
   * Turns platform separators into slashes, keeps the text after the last slash or colon and drops
   * a trailing .git. Example: git@host:team/app.git gives app.git and then app, which is passed
   * through Settings2.toFileName.
   */
  private static String nameFromPath(String path) {
    path = path.replace(File.separatorChar, '/');

    int pos = Math.max(path.lastIndexOf("/"), path.lastIndexOf(":"));
    String name = pos >= 0 ? path.substring(pos + 1) : path;

    if (name.endsWith(".git"))
      name = name.substring(0, name.length() - ".git".length());

    return Settings2.toFileName(name);
  }

  private static PopupOptionsPanel createHistoryButton(PathSettings source, HostingProviders menuFactory, Attributes services, DialogOwner owner,
      Container parent) {

    if (source == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (menuFactory == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (services == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if (owner == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");

    PopupOptionsPanel field = new PopupOptionsPanel(CloneStrings.getUrlLabel(), "Select", parent);

    populateHistoryMenu(source, menuFactory, services, field, owner);

    // The first remembered URL is preselected.
    List<String> urls = source.getLastClonedUrls();
    if (urls.size() > 0) field.setCurrent(urls.get(0));

    return field;
  }

  /**
   * The menu holds one dialog entry per hosting provider, then a separator. If any history exists,
   * it then lists each remembered URL, another separator and Clear History. All entries share one
   * listener, which puts the chosen URL into the field and focuses it.
   */
  static void populateHistoryMenu(PathSettings source, HostingProviders menuFactory,
      Attributes services, PopupOptionsPanel field, DialogOwner owner) {
    if (source == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (menuFactory == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (services == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if (field == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    if (owner == null) throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");

    HistorySelectionListener listener = new HistorySelectionListener(field);
    PopupMenuBuilder builder = new PopupMenuBuilder(false);

    for (ContextProvider contributor : HostingProviders.getProviders())
      builder.addItem(contributor.createRepositoryDialog(listener, menuFactory, services, owner));

    builder.addSeparator();

    List<String> urls = source.getLastClonedUrls();
    if (urls.size() > 0) {
      for (String url : urls)
        builder.addItem(new RecentEntryItem(url, listener, url));

      builder.addSeparator();
      builder.addItem(new ClearHistoryItem("Clear History", source, menuFactory, services, field, owner));
    }

    field.setPopupMenu(builder.build().getPopupMenu());
  }
}
