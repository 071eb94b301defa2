/*
 * Modal preferences dialog that lays out every settings page in a navigation tree and edits
 * working copies of the preferences and hosting data. showDialog builds it, and setPendingState
 * wraps both data objects in ContentSupplier instances and loads the Git user config. resetResult
 * then loads the pages from the copies, and dismiss saves the pages into the copies, commits them
 * and writes the Git user config. Only one dialog is open at a time, tracked by the static
 * openInstance.
 */
package norterex;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class PreferencesDialog extends TreeNavigationPage {
    /**
     * Non-null only while a dialog is showing; it holds the owner so that a second request can
     * bring that window to the front.
     */
    private static DialogOwner openInstance;

    private final PasswordStoreWrapper messages;
    private final HostingProviders hostingProviders;
    private final GitUserConfig userConfig = new GitUserConfig();

    private final GcSettingsPanel editorSettingsPage;
    private final GitExecutablePage gitExecutablePage;
    private final AuthenticationPage authenticationPage;
    private final UserInfoPage userInfoPage;
    private final UserInterfaceSettings diffToolPage;
    private final GlobalTextSettingsPanel textEditorPage;
    private final CommitOptionsPanel behaviorPage;
    private final CompareWithWorkingTreePage compareWithWorkingTreePage;
    private final FileToolsPanel fileToolsPage;
    private final DirectoryCommandPanel directoryToolPage;
    private final ConflictSolverPanel optionsPage;
    private final UpdateCheckPage updatePage;
    private final ProjectSettingsPage fontsPage;

    /**
     * One HostingProviderPage per provider, filled by buildContent3 and walked by loadPages and
     * savePages.
     */
    private final List hostingItems = new ArrayList();

    private TreePageNode gitNode;

    /**
     * Set by showDialog and cleared after the first resetResult, so the Git page is preselected
     * only once.
     */
    private boolean selectGitOnShow;

    /**
     * Working copies edited by the pages; null before setPendingState and after a successful
     * dismiss.
     */
    private ContentSupplier pendingState;
    private ContentSupplier pendingHosting;

    public static void showDialog(boolean selectGit, ViewContext2 viewContext, DialogOwner owner) {
        if (viewContext == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (owner == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        // Must be called on the event dispatch thread; openInstance is read and written only in
        // this method, on that thread.
        EdtRunner.assertOnEdt();
        if (openInstance != null) {
            Window window = Assertions.notNull(openInstance.getWindow());
            window.toFront();
            return;
        }

        PreferencesDialog dialog = new PreferencesDialog(viewContext.getLogLayout(),
                viewContext.getBranchTable(),
                viewContext.getTagTable(),
                viewContext.getSettingsLayout(),
                owner);
        // The pending state must be set before the dialog is shown, because resetResult reads it.
        dialog.setPendingState(viewContext.getWindowLayouts(),
                viewContext.getTagTable(),
                viewContext.getSettingsDescriptor());
        dialog.selectGitOnShow = selectGit;

        openInstance = owner;
        // The finally block clears openInstance whether isConfirmed returns true, returns false or
        // throws, so a later call is not stuck bringing a closed window to the front.
        try {
            if (!dialog.isConfirmed()) {
                return;
            }

        } finally {
            openInstance = null;
        }

        // The view context is reset only after a confirmed dialog; cancelling returns above and
        // leaves it untouched.
        viewContext.reset();
    }

    private PreferencesDialog(CredentialStore settingsContext,
            PasswordStoreWrapper messages,
            HostingProviders hostingProviders,
            Attributes repositoryConfig,
            DialogOwner owner) {
        super(owner);
        if (owner == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }

        this.messages = messages;
        this.hostingProviders = hostingProviders;

        setTitle("Preferences");
        setModalFlag();

        ProductInfo productInfo = ProductInfo.getInstance();
        // Shared wrap width for the description text on the user info, file tools and conflict
        // solver pages.
        int descriptionWidth = 500;

        gitExecutablePage = new GitExecutablePage(repositoryConfig, owner);
        authenticationPage = new AuthenticationPage(settingsContext, messages, owner);
        editorSettingsPage = new GcSettingsPanel();
        userInfoPage = new UserInfoPage(descriptionWidth);
        diffToolPage = new UserInterfaceSettings();
        fontsPage = new ProjectSettingsPage();
        textEditorPage = new GlobalTextSettingsPanel("Built-in Text Editors");
        behaviorPage = new CommitOptionsPanel();
        compareWithWorkingTreePage = new CompareWithWorkingTreePage(owner);
        fileToolsPage = new FileToolsPanel(productInfo.getProductName() + "'s", owner, descriptionWidth);
        directoryToolPage = new DirectoryCommandPanel(owner);
        optionsPage = new ConflictSolverPanel(descriptionWidth, true, owner);
        updatePage = new UpdateCheckPage(productInfo.getProductName(), productInfo.isForced());
    }

    @Override
    protected void buildContent3(@NotNull Container parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        TreePageNode gitParent;
        // A top-level category node with no page of its own; its children are the five Git pages.
        gitParent = addSubcategoryPage("Git", null);
        // Kept so that resetResult can select this page when showDialog asked for it.
        gitNode = addPageFrom(gitExecutablePage, gitParent, parent);
        addPageFrom(authenticationPage, gitParent, parent);
        addPageFrom(userInfoPage, gitParent, parent);
        addPageFrom(editorSettingsPage, gitParent, parent);
        addPageFrom(behaviorPage, gitParent, parent);

        TreePageNode uiParent;
        uiParent = addPageFrom(diffToolPage, null, parent);
        addPageFrom(fontsPage, uiParent, parent);
        addPageFrom(textEditorPage, uiParent, parent);

        List providers = hostingProviders.getProviders();
        // The Hosting Providers category appears only when at least one provider is registered.
        // With none, hostingItems stays empty and the hosting loops in loadPages and savePages do
        // nothing.
        if (providers.size() > 0) {
            TreePageNode hostingParent;
            hostingParent = addSubcategoryPage("Hosting Providers", null);
            PageProvider hostingItem;
            for (Iterator iterator = providers.iterator(); iterator.hasNext();) {
                ContextProvider provider = (ContextProvider) iterator.next();
                // Each provider supplies its own credentials view, wrapped in a page keyed by the
                // provider id so that loadPages and savePages can match it later.
                CredentialsView view = provider.createCredentialsView(getDisplayer());
                hostingItem = new HostingProviderPage(provider.getId(), provider.getLabel(), view, getDisplayer());
                hostingItems.add(hostingItem);
                addPageFrom(hostingItem, hostingParent, parent);
            }
        }

        TreePageNode toolsParent;
        toolsParent = addSubcategoryPage("Tools", null);
        addPageFrom(compareWithWorkingTreePage, toolsParent, parent);
        addPageFrom(optionsPage, toolsParent, parent);
        // These two panels do not go through addPageFrom; their components are added directly
        // under fixed titles.
        addPage(fileToolsPage.createComponent(parent), "File Tools", toolsParent);
        addPage(directoryToolPage.createComponent(parent), "Directory Tool", toolsParent);

        addPageFrom(updatePage, null, parent);
    }

    @Override
    protected void dismiss() {
        // Pages write into the working copies, and the Git executable page goes first and can
        // throw. Any ActionException is reported, and the dialog stays open with nothing
        // committed.
        try {
            savePages((Preferences2) pendingState.get(),
                    (HostingProviders) pendingHosting.get());

        } catch (ActionException e) {
            new ActionErrorReporter(getDisplayer()).report(e);
            return;
        }

        // Both copies are committed only after every page has saved without error.
        pendingState.commit();
        pendingHosting.commit();

        // The Git user config is written to disk here, after the commits above, using the Git
        // settings of the object returned by getOriginal.
        userConfig.save(((Preferences2) pendingState.getOriginal()).getGitSettings());

        // Cleared so the copies cannot be committed a second time.
        pendingState = null;
        pendingHosting = null;

        super.dismiss();
    }

    @Override
    protected void resetResult() {
        // Pages are filled from the working copies before the base class resets; setPendingState
        // must already have run, or pendingState is null here.
        loadPages((Preferences2) pendingState.get(),
                (HostingProviders) pendingHosting.get());
        super.resetResult();

        if (selectGitOnShow) {
            selectPage(gitNode);
            selectGitOnShow = false;
        }
    }

    private void setPendingState(@NotNull Preferences2 perData,
            @NotNull HostingProviders hostingRegistry,
            @NotNull SettingsDescriptor settingsDescriptor) {
        if (perData == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (hostingRegistry == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (settingsDescriptor == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        // The preferences copy uses the given descriptor; the hosting copy uses one built by
        // HostingProviders.createDescriptor from the password store wrapper.
        pendingState = new ContentSupplier(perData, settingsDescriptor);

        pendingHosting = new ContentSupplier(hostingRegistry, HostingProviders.createDescriptor(messages));

        // The Git user config is read from disk now, so the user info page shows the values
        // present when the dialog was created.
        userConfig.load(perData.getGitSettings());
    }

    /**
     * Loads every page from the two copies. Hosting pages are matched to providers by id in a
     * nested loop that stops at the first match, and a page whose provider is missing from hosting
     * is not loaded.
     */
    private void loadPages(Preferences2 prefData, HostingProviders hosting) {
        ActionSettings actionData = prefData.getActionSettings();

        gitExecutablePage.loadSettings(prefData.getGitSettings());
        authenticationPage.loadSettings(prefData.getGitSettings());
        diffToolPage.loadSettings(prefData.getDateFormatSettings(),
                actionData.getOpenSettings(),
                prefData.getUiSettings());
        textEditorPage.loadSettings(prefData.getGlobalTextComponentSettings());
        editorSettingsPage.loadSettings(actionData.getCleanupSettings());
        behaviorPage.loadSettings(actionData.getCommitSettings());
        fontsPage.loadSettings(prefData.getProjectSettings());
        compareWithWorkingTreePage.loadSettings(actionData.getCompareSettings());
        optionsPage.loadSettings(actionData.getConflictSolverSettings());
        fileToolsPage.loadSettings(actionData.getOpenSettings().getFileToolsSettings());
        directoryToolPage.loadSettings(actionData.getOpenSettings().getDirectoryToolSettings());
        updatePage.loadSettings(prefData.getUpdateCheckSettings());
        // The user info page reads the in-memory GitUserConfig filled by setPendingState, not the
        // preferences.
        userInfoPage.loadSettings(userConfig);

        HostingProviderPage page;
        for (Iterator i = hostingItems.iterator(); i.hasNext();) {
            page = (HostingProviderPage) i.next();
            for (Iterator j = hosting.getProviders().iterator(); j.hasNext();) {
                ContextProvider provider = (ContextProvider) j.next();
                if (provider.getId().equals(page.getProviderId())) {
                    page.load(provider.createDescriptor(hosting));
                    break;
                }
            }
        }
    }

    /**
     * Works like loadPages in the save direction. The first page to throw ActionException stops
     * the pass, so the pages after it are not saved into the copies.
     */
    private void savePages(Preferences2 prefData, HostingProviders hosting) throws ActionException {
        ActionSettings actionData = prefData.getActionSettings();

        gitExecutablePage.saveSettings(prefData.getGitSettings());
        authenticationPage.saveSettings(prefData.getGitSettings());
        diffToolPage.saveSettings(prefData.getDateFormatSettings(),
                actionData.getOpenSettings(),
                prefData.getUiSettings());
        textEditorPage.saveSettings(prefData.getGlobalTextComponentSettings());
        editorSettingsPage.saveSettings(actionData.getCleanupSettings());
        behaviorPage.saveSettings(actionData.getCommitSettings());
        fontsPage.saveSettings(prefData.getProjectSettings());
        compareWithWorkingTreePage.saveSettings(actionData.getCompareSettings());
        optionsPage.saveSettings(actionData.getConflictSolverSettings());
        directoryToolPage.saveSettings(actionData.getOpenSettings().getDirectoryToolSettings());
        updatePage.saveSettings(prefData.getUpdateCheckSettings());
        // Copies the validated name and e-mail into userConfig; they reach disk only when dismiss
        // calls save.
        userInfoPage.saveSettings(userConfig);

        HostingProviderPage page;
        for (Iterator i = hostingItems.iterator(); i.hasNext();) {
            page = (HostingProviderPage) i.next();
            for (Iterator j = hosting.getProviders().iterator(); j.hasNext();) {
                ContextProvider provider = (ContextProvider) j.next();
                if (provider.getId().equals(page.getProviderId())) {
                    page.save(provider.createDescriptor(hosting));
                    break;
                }
            }
        }
    }
}
