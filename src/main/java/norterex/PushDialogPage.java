/*
 * A dialog page for choosing between pushing the current branch and pushing all matching branches,
 * for one or more repositories, and for building a PushPlan on confirmation. buildContent2 enables
 * the two options from PushConditions. dismiss reads the PushChecker result and asks for
 * confirmation of lossy SVN merges, forced pushes and extra branches. It then turns each
 * repository's choice into a PushItem through dispatchPush and RefSelector. getPushPlan needs a
 * completed dismiss, and close writes the current-branch choice back to the tracking settings.
 */
package norterex;

import java.awt.Container;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class PushDialogPage extends InstructionDialog {

	/**
	 * Holds whether the current-branch option should be preselected; it is read in buildContent2
	 * and written in close.
	 */
	private final RefTrackingSettings listener;

	/**
	 * A raw map from RepositoryEntry2 to RemoteCandidate; the constructor requires it to be
	 * non-empty.
	 */
	private final Map remoteRefs;
	private final PushChecker checker;

	private RadioEditor currentBranchButton;

	/**
	 * Set only by a dismiss that got through every confirmation; any declined prompt leaves it
	 * null.
	 */
	private PushPlan pushPlan;

	/**
	 * Adds the target for one local branch to the dispatcher. HEAD clears the dispatcher, and a
	 * missing config adds nothing. For an SVN-mapped branch: push-as-new targets its own short
	 * name, and an SVN ref pushes it unchanged. Otherwise the merge ref's short name is used, only
	 * if the SVN path names the same remote as urlEntry. Any other branch is pushed unchanged when
	 * its config has a merge ref, else to its own short name. Example: branch topic with no config
	 * gets BranchName.of("topic"), a remote branch of that name.
	 */
	public static void dispatchPush(@NotNull RefName2 ref,
									@NotNull TrackingPrompt trackingPrompt,
									RepositoryConfig repoConfig,
									@NotNull RemoteIdentity urlEntry,
									@NotNull RefSelector dispatcher) {
		Assertions.check(ref.isValid());

		if (ref == RefName2.HEAD) {
			dispatcher.clear();
			return;
		}

		if (repoConfig == null)
			return;

		SvnBranchMapping svnMapping = repoConfig.findSvnBranch(ref);
		if (svnMapping != null) {
			if (trackingPrompt.getPushAsNew())
				dispatcher.addRefTo(ref, BranchName.of(ref.getShortName()));
			else if (svnMapping.getRef() != null)
				dispatcher.addRef(ref);
			else {
				RefName2 mergeRef = svnMapping.getMergeRef();
				EntryInfo svnPath = svnMapping.getSvnPath();
				RemoteName remoteName = svnPath != null
					? new RemoteName(svnPath.toString())
					: null;
				if (mergeRef != null
				&&  RemoteName.isSameRemote(remoteName, urlEntry)) {
					dispatcher.addRefTo(ref, BranchName.of(mergeRef.getShortName()));
				}
			}
			return;
		}

		BranchConfig branchConfig = repoConfig.findBranch(ref);
		if (branchConfig != null
		&&  branchConfig.getMergeRef() != null) {
			dispatcher.addRef(ref);
		} else {
			dispatcher.addRefTo(ref, BranchName.of(ref.getShortName()));
		}
	}

	/** @param remoteRefs Map&lt;RepositoryEntry2, RemoteCandidate>. */
	public PushDialogPage(@NotNull Map remoteRefs,
						  RepoView repository,
						  @NotNull RefTrackingSettings listener,
						  PushChecker checker,
						  @NotNull DialogOwner owner) {
		super(PushStrings.getOriginPushDescription(),
			  PushStrings.getBranchSelectionHint(),
			  IconRegistry.getPushIcon(),
			  owner);

		// At least one repository is required. A repository view is passed exactly when there is
		// one.
		Assertions.check(remoteRefs.size() > 0);
		Assertions.check((remoteRefs.size() > 1) == (repository == null));
		this.remoteRefs = remoteRefs;

		this.listener = listener;
		this.checker = checker;

		this.setTitle(PushStrings.getPushLabel());

		getInstructions().setMessageOrClear(PushStrings.getPushActionLabel());

		lockResize();
	}

	@Override
	protected @NotNull JComponent buildContent2(@NotNull Container container) {
		JComponent panel = ComponentFactory3.addPanel(container);

		ButtonGroup buttonGroup = new ButtonGroup();
		currentBranchButton = new RadioEditor(getCurrentBranchText(), buttonGroup, panel);
		RadioEditor matchingButton = new RadioEditor(PushStrings.getMatchingBranchesOption(), buttonGroup, panel);

		// Current branch is enabled only when every repository passes the fast-forward check;
		// matching branches only when every remote is Git.
		PushConditions conditions = new PushConditions(remoteRefs);
		currentBranchButton.setEnabled2(conditions.isFastForward());
		matchingButton.setEnabled2(conditions.isRemoteCreated());

		// Since && binds tighter than ||, current branch is chosen when the preference is on and
		// it is enabled, or whenever matching is disabled, even if current branch is disabled too.
		if (listener.isEnabled() && currentBranchButton.isEnabled()
		||  !matchingButton.isEnabled()) {
			currentBranchButton.select();
		} else {
			matchingButton.select();
		}

		MnemonicAssigner mnemonicAssigner = MnemonicAssigner.create();
		currentBranchButton.acceptVisitor(mnemonicAssigner);
		matchingButton.acceptVisitor(mnemonicAssigner);
		mnemonicAssigner.assignMnemonics();
		GridBuilder grid = new GridBuilder(panel);
		grid.addStretchColumn();

		grid.addRow();
		grid.addDefaultRowPadding();
		grid.addRow();
		grid.placeComponentSpanFlags(currentBranchButton.getFieldComponent(), 0, 0, 1, 1, true, true, true, false);
		grid.placeComponentSpanFlags(matchingButton.getFieldComponent(), 2, 0, 1, 1, true, true, true, false);
		return panel;
	}

	@Override
	protected void dismiss() {
		// The option is read before any confirmation, so prompts below cannot change which mode is
		// planned.
		boolean pushCurrentBranch = currentBranchButton.isSelected();

		boolean forceRequired;
		boolean overwritesRemote;
		Set extras;
		SvnPropertyRegistry conversionStatus;
		// Without a checker nothing is forced, overwritten or added, and the empty conversion
		// status skips the lossy-merge prompt.
		if (checker != null) {
			PushConditionResult result = checker.getResult(getDisplayer());
			forceRequired = result.isForceRequired();
			overwritesRemote = result.isOverwritesRemote();
			extras = result.getExtraBranches();
			conversionStatus = result.getConversionStatus();
		} else {
			forceRequired = false;
			overwritesRemote = false;
			extras = null;
			conversionStatus = new SvnPropertyRegistry();
		}

		// A non-empty conversion status prompts about lossy merge commits, listing the lost
		// properties; declining returns before super.dismiss, so no plan is stored.
		if (!conversionStatus.isEmpty()) {
			StringBuilder buffer = new StringBuilder();
			buffer.append("At least one revision had not been completely converted to Git commits (at the time of fetching)."
							+ " Hence, the merge commit(s) you are going to push now won't include"
							+ " these changes in the SVN repository.");
			MergeSourceChecker.appendLostProperties(conversionStatus, buffer);
			if (!DialogFacade.confirm(
						PushStrings.getPushLabel(),
						"Do you want to push lossy merge commits?",
						buffer.toString(),
						"Push",
						false,
						getDisplayer())) {
				return;
			}
		}

		if (pushCurrentBranch) {
			// A single target means exactly one repository whose entry has settings entries, and
			// it selects the more specific overwrite warnings.
			if (!confirmOverwrite(
					remoteRefs.size() == 1
						&&  ((RepositoryEntry2)remoteRefs.keySet().iterator().next()).hasSettingsEntries(),
					forceRequired,
					overwritesRemote)) {
				return;
			}

			// Lists every extra branch by display name, e.g. two extras give "...also push
			// branches 'a', 'b'."; declining stops without a plan.
			if (extras != null
			&&  extras.size() > 0) {
				StringBuilder buffer = new StringBuilder();
				buffer.append("You are about to push at least one merge commit which requires to also push ");
				if (extras.size() == 1)
					buffer.append("branch");
				else
					buffer.append("branches");
				buffer.append(" ");
				for (Iterator iter = RefName2.of(extras).iterator(); iter.hasNext(); ) {
					RefName2 ref = (RefName2)iter.next();
					buffer.append("'");
					buffer.append(ref.getDisplayName());
					buffer.append("'");
					if (iter.hasNext())
						buffer.append(", ");
				}
				buffer.append(".");
				if (!DialogFacade.confirm(PushStrings.getPushLabel(),
										  "Do you want to push additional required branches?",
										  buffer.toString(),
										  "Push",
										  true,
										  getDisplayer())) {
					return;
				}
			}
		}

		// One PushItem per repository, keyed by the entry itself. A declined tracking prompt for
		// any repository abandons the whole plan.
		PushPlan pushPlan = new PushPlan();
		for (RepositoryEntry2 entry : (Set<RepositoryEntry2>)remoteRefs.keySet()) {
			RemoteCandidate target = (RemoteCandidate)remoteRefs.get(entry);

			TrackingPrompt trackingPrompt = new TrackingPrompt();
			RefName2 branch = entry.getHeadRef();
			// The head branch is offered for tracking setup, with its upstream and state info,
			// only when the current branch is pushed.
			if (pushCurrentBranch
			&&  branch != null) {
				trackingPrompt.addUntracked(branch,
											entry.getUpstreamBranch(),
											entry.getStateInfo());
			}
			if (!trackingPrompt.promptForTracking(Assertions.notNull(target.getUrlEntry()).isSvn(),
												  getDisplayer())) {
				return;
			}

			boolean configureTracking = trackingPrompt.getConfigureTracking();

			BranchRefMap refMap;

			// For the current branch the dispatcher receives the branch's own mapping plus every
			// extra ref, and its filter carries the tracking choice; matching-branch pushes get no
			// per-branch mapping.
			if (pushCurrentBranch) {
				RefSelector dispatcher = new RefSelector();
				RepositoryConfig repoConfig = entry.getSettings();
				if (branch != null) {
					dispatchPush(branch,
								 trackingPrompt,
								 repoConfig,
								 new RemoteName(Assertions.notNull(target.getUrlEntry()).getName()),
								 dispatcher);
				} else {
					dispatcher.clear();
				}
				if (extras != null) {
					for (RefName2 ref : (Set<RefName2>)extras) {
						dispatcher.addRef(ref);
					}
				}
				refMap = dispatcher.createFilter(configureTracking);
			} else {
				refMap = BranchRefMap.createEmpty();
			}

			// Force is applied only to current-branch pushes; a matching-branch push is never
			// forced, even when the check required force.
			pushPlan.addItem(new PushItem(entry,
										  target,
										  refMap,
										  pushCurrentBranch && forceRequired));
		}

		// Stored before super.dismiss so that getPushPlan can read it once the dialog is accepted.
		this.pushPlan = pushPlan;

		super.dismiss();
	}

	@Override
	protected void close(int exitCode) {
		super.close(exitCode);

		// The preference is updated only while the option is enabled, so a disabled option never
		// overwrites the stored choice.
		if (currentBranchButton.isEnabled())
			listener.setEnabled(currentBranchButton.isSelected());
	}

	public @NotNull PushPlan getPushPlan() {
		// Fails when called before a dismiss has stored a plan.
		return Assertions.notNull(pushPlan);
	}

	/**
	 * Returns "HEAD" only when every remote is SVN and no repository has a head ref. Otherwise it
	 * returns "Current branch", plus the quoted branch display name when there is exactly one
	 * repository and it has a head ref. Example: one repository on a branch shown as main gives
	 * Current branch 'main'.
	 */
	private String getCurrentBranchText() {
		boolean head = true;
		for (RepositoryEntry2 entry : (Set<RepositoryEntry2>)remoteRefs.keySet()) {
			Remote info = Assertions.notNull(((RemoteCandidate)remoteRefs.get(entry)).getUrlEntry());
			if (info.isGit()) {
				head = false;
				break;
			}
			Assertions.check(info.isSvn());
			if (entry.getHeadRef() != null) {
				head = false;
				break;
			}
		}

		if (head) {
			return "HEAD";
		}

		StringBuilder buffer = new StringBuilder("Current branch");
		if (remoteRefs.size() == 1) {
			RepositoryEntry2 entry = (RepositoryEntry2)remoteRefs.keySet().iterator().next();
			RefName2 branch = entry.getHeadRef();
			if (branch != null) {
				buffer.append(" '");
				buffer.append(branch.getDisplayName());
				buffer.append('\'');
			}
		}
		return buffer.toString();
	}

	/**
	 * Returns true without asking when force is not required; otherwise the choice depends on the
	 * answer to a confirmation. Declining the overwrite warning for a single target also closes
	 * the dialog with exit code 1. Declining the other two prompts only returns false.
	 */
	private boolean confirmOverwrite(boolean singleTarget,
									 boolean forceRequired,
									 boolean overwritesRemote) {
		if (!forceRequired)
			return true;

		if (singleTarget) {
			if (overwritesRemote) {
				if (DialogFacade.confirm(PushStrings.getPushLabel(),
							"Do you really want to overwrite the remote branch?",
							"You are about to replace the remote branch, "
							+ "which contains revisions that you haven't seen at all. "
							+ "Maybe you want to rebase your local changes against the remote branch instead?",
							"Overwrite",
							true,
							getDisplayer())) {
					return true;
				} else {
					close(1);
					return false;
				}
			} else {
				if (DialogFacade.confirm(PushStrings.getPushLabel(),
							"Do you want to replace the remote branch?",
							"You are about to replace the remote branch. "
							+ "Revisions of that branch will not be (easily) accessible anymore.",
							"Replace",
							true,
							getDisplayer())) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			if (DialogFacade.confirm(PushStrings.getPushLabel(),
						"Do you want to replace the remote branch?",
						"Pushing to the remote branch is not fast-forward,"
						 + " so the push has to be forced."
						 + " The commits in the remote branch will be lost.",
						"Replace",
						true,
						getDisplayer())) {
				return true;
			} else {
				return false;
			}
		}
	}

}
