/*
 * Declares the action keys as public static final constants, each built once by ActionKey.of from
 * a string in the static initializer. Every key string equals its field name except pushAdvanced,
 * which carries "push-advanced". The fields are blank finals, so Java requires the static block to
 * assign each one exactly once. Adding a field without a matching assignment, or assigning one
 * twice, will not compile. All keys exist as soon as the class is initialized, before any code can
 * read them.
 */
package norterex;

/**
 * All members are static, so callers read the keys as ActionKeys2 fields and the class holds no
 * instance data.
 */
public final class ActionKeys2 {
    /**
     * Maintenance and branch keys come first; checkout, merge and rebase are declared among the
     * branch keys even though their names have no branch prefix.
     */
    public static final ActionKey adminCleanup;
    public static final ActionKey branchAdd;
    public static final ActionKey branchAddTag;
    public static final ActionKey checkout;
    public static final ActionKey branchBrowse;
    public static final ActionKey merge;
    public static final ActionKey rebase;
    public static final ActionKey branchSwitch;
    /**
     * Keys for clearing output, copying a name or path, customizing, filtering, revealing a file,
     * selecting files or a directory, and stopping.
     */
    public static final ActionKey clearOutput;
    public static final ActionKey copyName;
    public static final ActionKey copyPath;
    public static final ActionKey copyRelativePath;
    public static final ActionKey customize;
    public static final ActionKey filter;
    public static final ActionKey revealInFinder;
    public static final ActionKey selectCommittableFiles;
    public static final ActionKey selectDirectory;
    public static final ActionKey stop;
    /**
     * Commit, index and stash keys; changesMenuAction and queryFile are declared in this same run.
     */
    public static final ActionKey commit;
    public static final ActionKey delete;
    public static final ActionKey discard;
    public static final ActionKey ignore;
    public static final ActionKey indexEditor;
    public static final ActionKey remove;
    public static final ActionKey reset;
    public static final ActionKey resolve;
    public static final ActionKey stage;
    public static final ActionKey stashApply;
    public static final ActionKey stashDrop;
    public static final ActionKey changesMenuAction;
    public static final ActionKey queryFile;
    public static final ActionKey stashSave;
    public static final ActionKey undoLastCommit;
    public static final ActionKey unstage;
    /**
     * Preview keys for the compare modes, the case and whitespace options, moving to the next or
     * previous change, refresh and settings.
     */
    public static final ActionKey previewCompareAutomatic;
    public static final ActionKey previewCompareHeadVsIndex;
    public static final ActionKey previewCompareHeadVsWT;
    public static final ActionKey previewCompareIndexVsWT;
    public static final ActionKey previewIgnoreCaseChange;
    public static final ActionKey previewIgnoreWhitespaces;
    public static final ActionKey previewNext;
    public static final ActionKey previewPrevious;
    public static final ActionKey previewRefresh;
    public static final ActionKey previewSettings;
    /**
     * Project keys, including the pair that opens and removes a working tree, and the project
     * manager.
     */
    public static final ActionKey projectClone;
    public static final ActionKey projectClose;
    public static final ActionKey projectEdit;
    public static final ActionKey projectOpen;
    public static final ActionKey projectOpenWorkingTree;
    public static final ActionKey projectManager;
    public static final ActionKey projectRemoveWorkingTree;
    /**
     * Keys for comparing two files, the conflict solver, the log, opening and showing changes.
     */
    public static final ActionKey compare2Files;
    public static final ActionKey conflictSolver;
    public static final ActionKey log;
    public static final ActionKey open;
    public static final ActionKey showChanges;
    /**
     * Remote keys; pushAdvanced is the only field in the class whose key string differs from its
     * name.
     */
    public static final ActionKey fetch;
    public static final ActionKey push;
    public static final ActionKey pushCommits;
    public static final ActionKey pushAdvanced;
    public static final ActionKey remotes;
    public static final ActionKey sync;
    /**
     * Submodule keys: register, init, reset, sync and unregister.
     */
    public static final ActionKey submoduleRegister;
    public static final ActionKey submoduleInit;
    public static final ActionKey submoduleReset;
    public static final ActionKey submoduleSync;
    public static final ActionKey submoduleUnregister;
    /**
     * View toggles for ignored, recursive, unchanged and unversioned items and for table columns;
     * refresh is declared among them.
     */
    public static final ActionKey viewIgnored;
    public static final ActionKey refresh;
    public static final ActionKey viewRecursive;
    public static final ActionKey viewTableColumns;
    public static final ActionKey viewUnchanged;
    public static final ActionKey viewUnversioned;
    /**
     * Window layout and maximize keys come first, then one key per named window.
     */
    public static final ActionKey windowLayoutReset;
    public static final ActionKey windowLayoutSetMain;
    public static final ActionKey windowLayoutSetReview;
    public static final ActionKey windowMaximizeRestore;
    public static final ActionKey windowChanges;
    public static final ActionKey windowCommitMessage;
    public static final ActionKey windowDirectories;
    public static final ActionKey windowFiles;
    public static final ActionKey windowOutput;
    public static final ActionKey windowPushableCommits;

    static {
        ActionKey of = ActionKey.of("adminCleanup");
        adminCleanup = of;
        branchAdd = ActionKey.of("branchAdd");
        branchAddTag = ActionKey.of("branchAddTag");
        checkout = ActionKey.of("checkout");
        branchBrowse = ActionKey.of("branchBrowse");
        merge = ActionKey.of("merge");
        rebase = ActionKey.of("rebase");
        branchSwitch = ActionKey.of("branchSwitch");
        clearOutput = ActionKey.of("clearOutput");
        copyName = ActionKey.of("copyName");
        copyPath = ActionKey.of("copyPath");
        copyRelativePath = ActionKey.of("copyRelativePath");
        customize = ActionKey.of("customize");
        filter = ActionKey.of("filter");
        revealInFinder = ActionKey.of("revealInFinder");
        selectCommittableFiles = ActionKey.of("selectCommittableFiles");
        selectDirectory = ActionKey.of("selectDirectory");
        stop = ActionKey.of("stop");
        commit = ActionKey.of("commit");
        delete = ActionKey.of("delete");
        discard = ActionKey.of("discard");
        ignore = ActionKey.of("ignore");
        indexEditor = ActionKey.of("indexEditor");
        remove = ActionKey.of("remove");
        reset = ActionKey.of("reset");
        resolve = ActionKey.of("resolve");
        stage = ActionKey.of("stage");
        stashApply = ActionKey.of("stashApply");
        stashDrop = ActionKey.of("stashDrop");
        changesMenuAction = ActionKey.of("changesMenuAction");
        queryFile = ActionKey.of("queryFile");
        stashSave = ActionKey.of("stashSave");
        undoLastCommit = ActionKey.of("undoLastCommit");
        unstage = ActionKey.of("unstage");
        previewCompareAutomatic = ActionKey.of("previewCompareAutomatic");
        previewCompareHeadVsIndex = ActionKey.of("previewCompareHeadVsIndex");
        previewCompareHeadVsWT = ActionKey.of("previewCompareHeadVsWT");
        previewCompareIndexVsWT = ActionKey.of("previewCompareIndexVsWT");
        previewIgnoreCaseChange = ActionKey.of("previewIgnoreCaseChange");
        previewIgnoreWhitespaces = ActionKey.of("previewIgnoreWhitespaces");
        previewNext = ActionKey.of("previewNext");
        previewPrevious = ActionKey.of("previewPrevious");
        previewRefresh = ActionKey.of("previewRefresh");
        previewSettings = ActionKey.of("previewSettings");
        projectClone = ActionKey.of("projectClone");
        projectClose = ActionKey.of("projectClose");
        projectEdit = ActionKey.of("projectEdit");
        projectOpen = ActionKey.of("projectOpen");
        projectOpenWorkingTree = ActionKey.of("projectOpenWorkingTree");
        projectManager = ActionKey.of("projectManager");
        projectRemoveWorkingTree = ActionKey.of("projectRemoveWorkingTree");
        compare2Files = ActionKey.of("compare2Files");
        conflictSolver = ActionKey.of("conflictSolver");
        log = ActionKey.of("log");
        open = ActionKey.of("open");
        showChanges = ActionKey.of("showChanges");
        fetch = ActionKey.of("fetch");
        push = ActionKey.of("push");
        pushCommits = ActionKey.of("pushCommits");
        // This key carries "push-advanced" rather than its field name, so anything that matches
        // keys by their text must use the hyphenated form.
        pushAdvanced = ActionKey.of("push-advanced");
        remotes = ActionKey.of("remotes");
        sync = ActionKey.of("sync");
        submoduleRegister = ActionKey.of("submoduleRegister");
        submoduleInit = ActionKey.of("submoduleInit");
        submoduleReset = ActionKey.of("submoduleReset");
        submoduleSync = ActionKey.of("submoduleSync");
        submoduleUnregister = ActionKey.of("submoduleUnregister");
        viewIgnored = ActionKey.of("viewIgnored");
        refresh = ActionKey.of("refresh");
        viewRecursive = ActionKey.of("viewRecursive");
        viewTableColumns = ActionKey.of("viewTableColumns");
        viewUnchanged = ActionKey.of("viewUnchanged");
        viewUnversioned = ActionKey.of("viewUnversioned");
        windowLayoutReset = ActionKey.of("windowLayoutReset");
        windowLayoutSetMain = ActionKey.of("windowLayoutSetMain");
        windowLayoutSetReview = ActionKey.of("windowLayoutSetReview");
        windowMaximizeRestore = ActionKey.of("windowMaximizeRestore");
        windowChanges = ActionKey.of("windowChanges");
        windowCommitMessage = ActionKey.of("windowCommitMessage");
        windowDirectories = ActionKey.of("windowDirectories");
        windowFiles = ActionKey.of("windowFiles");
        windowOutput = ActionKey.of("windowOutput");
        windowPushableCommits = ActionKey.of("windowPushableCommits");
    }
}
