/*
 * Builds and shows the clone wizard for one SVN submodule, returning the wizard if the user
 * confirms and null if the dialog is cancelled; SubmoduleUpdater2 runs it through
 * EdtRunner.invoke.
 */
package norterex;

final class SubmoduleCheckoutSupplier implements EdtSupplier {
    final PathResolver2 repository;
    final FilePath submodule;
    final boolean overwrite;
    final WorkingCopy url;
    final CheckoutSource context;

    SubmoduleCheckoutSupplier(PathResolver2 repository,
                              FilePath submodule,
                              boolean overwrite,
                              WorkingCopy url,
                              CheckoutSource context) {
        this.repository = repository;
        this.submodule = submodule;
        this.overwrite = overwrite;
        this.url = url;
        this.context = context;
    }

    public SubmoduleCloneWizard create() {
        // Config, repo context and progress all come from the shared CheckoutSource.
        SubmoduleCloneWizard wizard = new SubmoduleCloneWizard(new RepoFile(this.repository, this.submodule), this.overwrite, this.url, this.context.getConfig(), this.context.getRepoContext(), this.context.getProgress());
        return !wizard.showDialog() ? null : wizard;
    }
}
