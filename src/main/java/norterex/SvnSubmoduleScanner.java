/*
 * Finds the svn submodules declared in .gitsvnextmodules and works out the state of each one.
 * execute builds a SvnSubmoduleIndex from the working-tree file and from every index stage of that
 * path, then passes each entry in force that matches the name or path filter to the handler. Each
 * entry becomes a SubmoduleStatus. Without recursion only its URL is resolved and the state is
 * UNKNOWN; with recursion the submodule's own repository is opened and its head is compared with
 * the commit expected for the pinned svn revision. The svn client factory is created lazily and
 * shared by all URL resolutions of one scanner.
 */
package norterex;

import lombok.SneakyThrows;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.Repository;

public class SvnSubmoduleScanner extends AbstractOperation {

    /**
     * Defaults to NO_OP, so a scan without a handler only fills getSubmoduleList.
     */
    private SvnStatusHandler handler = SvnStatusHandler.NO_OP;
    /**
     * While false, every status is UNKNOWN because computeStatus is never reached.
     */
    private boolean recursive = false;
    private boolean useCache;
    private String submodulePath;
    private String submoduleName = null;
    /**
     * Set by execute; it stays null until the first scan.
     */
    private SvnSubmoduleIndex submoduleList;
    private SvnClientFactory svnContext;

    public SvnSubmoduleScanner(SvnGitRepository repository) {
        super(repository);
        this.submodulePath = null;
    }

    @Override
    protected void execute(ProgressMonitor monitor) {
        submoduleList = loadSubmoduleList(repository);
        boolean matched = false;
        List submoduleStatuses = submoduleList.getSubmodules();
        for(SubmoduleStatus info: (List<SubmoduleStatus>)submoduleStatuses) {
            SubmoduleEntry ref = info.getRef();
            if (matchesFilter(ref)) {
                matched = true;
                // The entry's remote ref is passed as the URL argument.
                handler.onStatus(info, ref, info.getRemoteRef());
            }
        }

        // No warning is logged when the declared list is empty, only when entries exist but none
        // matched.
        if (!submoduleStatuses.isEmpty() && !matched) {
            if (submoduleName != null) {
                Debug.getLogger().warn("Couldn't find svn submodule named \"" + submoduleName + "\"");
            }
            if (submodulePath != null) {
                Debug.getLogger().warn("Couldn't find svn submodule with path \"" + submodulePath + "\"");
            }
        }
    }

    static public boolean isSameLocation(SvnUrl remote, SvnRevision remoteRev, SvnUrl local, SvnRevision localRev) {
        // Returns false as soon as either revision or either URL is null. The URLs must then match
        // by SvnUrl.isSameLocation, and the revision check is tried in both argument orders so
        // that either side may serve as the reference.
        if (remoteRev == null || localRev == null)
            return false;

        if (local == null || remote == null)
            return false;

        if (!SvnUrl.isSameLocation(remote, local))
            return false;

        if (SvnRevision.isSameLocation(remote, remoteRev, local, localRev))
            return true;
        if (SvnRevision.isSameLocation(local, localRev, remote, remoteRev))
            return true;

        return false;
    }

    @Override
    protected void validate() {
		Debug.assertTrue(submoduleName == null || submodulePath == null);
	}

	/** Runs the scan; the result is then in getSubmoduleList. Failures leave as CommitException. */
	@SneakyThrows
	public void scan(ProgressMonitor monitor) {
		// @SneakyThrows lets checked exceptions from run propagate without a throws clause.
		run(monitor);
	}

	public void setHandler(SvnStatusHandler handler) {
        this.handler = handler;
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    public void setSubmoduleName(String submoduleName) {
        this.submoduleName = submoduleName;
        this.submodulePath = null;
    }

    public void setSubmodulePath(String submodulePath) {
        this.submodulePath = submodulePath;
        this.submoduleName = null;
    }
    
    public SvnSubmoduleIndex getSubmoduleList() {
    	// Before any scan this returns EMPTY, which lists no submodules.
    	SvnSubmoduleIndex index = this.submoduleList == null ? SvnSubmoduleIndex.EMPTY : this.submoduleList;
    	
    	if(index == null)
    		throw new IllegalStateException("@NotNull method must not return null");
    	
    	return index;
    }    

    public boolean matchesFilter(SubmoduleEntry extModule) {
        // A name filter is checked before a path filter; the setters keep at most one of them set.
        if (submoduleName == null && submodulePath == null)
            return true;

        if (submoduleName != null)
            return submoduleName.equals(extModule.getName());
        if (submodulePath != null)
            return submodulePath.equals(extModule.getPath());

        return false;
    }


    private SvnSubmoduleIndex loadSubmoduleList(SvnGitRepository repository) {
        // The file is read directly from the repository root, whatever the index holds.
        File dotGitModulesFile = new File(repository.getDir().getRoot(), ".gitsvnextmodules");

        // Starts true, so a missing file also counts as conflicted: the index then picks the stage
        // 2 list, which stays empty unless the index has a stage 2 entry.
        boolean conflictedAndFailed = true;
        List<SubmoduleStatus> wtreeEntries;
        if (!dotGitModulesFile.isFile())
            wtreeEntries = null;
        else {
            byte blobContent[] = FileUtils.readBytes(dotGitModulesFile);

            // A file with conflict markers is not parsed and likewise leaves the working-tree list
            // empty.
            conflictedAndFailed = containsConflictMarkers(blobContent);
            if (conflictedAndFailed)
                wtreeEntries = null;
            else {
                wtreeEntries = parseSubmodules(blobContent);
            }
        }

        List<SubmoduleStatus> stage0List = null, stage1List = null, stage2List = null, stage3List = null;

        List<DirCacheEntry> indexEntries = readIndexEntries(repository);
        // Each entry overwrites the list of its stage, so a later entry with the same stage
        // replaces an earlier one. A blob that fails to parse leaves null, which the index turns
        // into an empty list.
        for (DirCacheEntry blob: indexEntries) {
            List<SubmoduleStatus> stageList = loadBlobSubmodules(repository, blob);
            switch(blob.getStage()) {
                case 0:
                    stage0List = stageList;
                    break;
                case 1:
                    stage1List = stageList;
                    break;
                case 2:
                    stage2List = stageList;
                    break;
                case 3:
                    stage3List = stageList;
                    break;
                default:
                    Debug.getLogger().warn("Unknown index stage " + blob.getStage() +
                            " for entry " + blob.getPathString() + " for repository at " +
                            repository.getDir().getPath());
            }
        }

        return new SvnSubmoduleIndex(conflictedAndFailed, wtreeEntries, stage0List, stage1List, stage2List, stage3List);
    }

    private boolean containsConflictMarkers(byte blobContent[]) {
        // Lines are decoded with the platform default charset and matched by prefix, so any line
        // starting with seven of <, > or = marks the file as conflicted. The reader is closed even
        // on early return.
        ByteArrayInputStream bais = new ByteArrayInputStream(blobContent);
        InputStreamReader isr = new InputStreamReader(bais);
        BufferedReader br = new BufferedReader(isr);
        try {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("<<<<<<<") || line.startsWith(">>>>>>>") || line.startsWith("======="))
                    return true;
            }
        } catch (IOException e) {
            throw new SvnRuntimeException(e);
        } finally {
            FileUtils.closeQuietly(br);
        }

        return false;
    }

    private List<SubmoduleStatus> loadBlobSubmodules(SvnGitRepository repository, DirCacheEntry blob) {
        // The index entry's object id names the stored blob; parse failures are logged and
        // answered with null rather than thrown.
        CommitId2 blobCommit = (CommitId2) Debug.assertNotNull(CommitId2.forObjectId(blob.getObjectId()));
        byte stage0Content[] = repository.readBlob(blobCommit);
        try {
            return parseSubmodules(stage0Content);
        } catch (CommitException e) {
            Debug.getLogger().error("Unable to load submodules from the blob " + blobCommit + " for repository at " +
                    repository.getDir().getPath(), e);
        }
        return null;
    }

    private List<DirCacheEntry> readIndexEntries(SvnGitRepository repository) {
        Repository jgitRepo = repository.getRepository();

        // A bare repository has no index, so it contributes no entries.
        if (repository.isBare())
            return Collections.emptyList();

        try {
            DirCache dirCache = DirCache.read(jgitRepo.getIndexFile(), jgitRepo.getFS());
            // JGit's findEntry returns a negative value when the path is absent.
            int firstEntry = dirCache.findEntry(".gitsvnextmodules");
            if (firstEntry < 0) {
                return Collections.emptyList();
            }
            // nextEntry returns the position after the last entry for the same path, so the range
            // spans all of its stages. For example, entries at 5, 6 and 7 give firstEntry 5,
            // endEntry 8 and three slots.
            int endEntry = dirCache.nextEntry(firstEntry);

            List<DirCacheEntry> rv = new ArrayList<DirCacheEntry>(endEntry - firstEntry);
            for (int i = firstEntry; i < endEntry; i++) {
                DirCacheEntry e = dirCache.getEntry(i);
                // Only regular or executable file records are read as blobs; other modes are
                // logged and skipped.
                if (!FileMode.REGULAR_FILE.equals(e.getFileMode()) &&
                        !FileMode.EXECUTABLE_FILE.equals(e.getFileMode())) {
                    Debug.getLogger().warn("Index contains a record of .gitsvnextmodules with mode " +
                            e.getFileMode().toString() + ", skipping");
                    continue;
                }
                rv.add(e);
            }

            return rv;
        } catch (IOException e) {
            Debug.getLogger().error("Unable to load submodules from the index for repository at " +
                    repository.getDir().getPath(), e);
        }
        return Collections.emptyList();
    }

    private List<SubmoduleStatus> parseSubmodules(byte[] content) {
        ExternalsParser extParser = new ExternalsParser();
        extParser.parse(content, repository.getPathCache());
        return collectSubmodules(extParser);
    }

    private List<SubmoduleStatus> collectSubmodules(ExternalsParser extParser) {
        List<SubmoduleStatus> submodules = new ArrayList<SubmoduleStatus>();
        // The parser is iterated directly, so statuses keep its order, one per entry.
        for (SubmoduleEntry extModule: (Iterable<SubmoduleEntry>) extParser) {
            SubmoduleStatus status = toSubmoduleStatus(extModule);
            submodules.add(status);
        }
        return submodules;
    }

    private SubmoduleStatus toSubmoduleStatus(SubmoduleEntry extModule) {
        SvnUrl expectedURL;
        try {
            // A CommitException while resolving gives UNKNOWN with no URL; resolveRemoteUrl itself
            // turns SvnRuntimeException into a null URL.
            expectedURL = resolveRemoteUrl(extModule);
        } catch (CommitException e) {
            return new SubmoduleStatus(SubmoduleState.UNKNOWN, extModule, null, null, null, false, false);
        }
        // Only recursive scans open the submodule repository. A CommitException there is logged
        // and downgrades the entry to UNKNOWN while keeping its URL.
        if (recursive) {
            try {
                SubmoduleStatus status = computeStatus(extModule, expectedURL);
				if (status != null) {
					return status;
				}
            } catch (CommitException e) {
                Debug.getLogger().error("An error occured while checking status of svn submodule \"" +
                        extModule.getName() + "\" at " + extModule.getPath(), e);
                return new SubmoduleStatus(SubmoduleState.UNKNOWN, extModule, expectedURL, null, null, false, false);
            }
        } else
            return new SubmoduleStatus(SubmoduleState.UNKNOWN, extModule, expectedURL, null, null, false, false);

        throw new IllegalStateException("@NotNull method must not return null");
    }

    private SubmoduleStatus computeStatus(SubmoduleEntry extModule, SvnUrl expectedURL) {
          // The submodule directory is resolved through the path cache under the main repository;
          // a null result means it cannot be resolved there.
          File dir = repository.getDir().resolveFile(repository.getPathCache().toCachedPath(extModule.getPath()));
          boolean dirty = extModule.isDirty();
          if (dir == null) {
              Debug.getLogger().warn("Attepting to access to path " + extModule.getPath() + ", status is set to \"not initialized\"");
              SubmoduleStatus status = new SubmoduleStatus(SubmoduleState.NOT_INITIALIZED, extModule, expectedURL, null, null, dirty, false);
			  if (status != null) {
				  return status;
			  }
			} else {
				SvnGitRepository gitSubmodule = this.repository.withDirectory(dir);
				try {
					// A directory that fails the compatibility check, or lacks the remote named by
					// the entry, counts as NOT_INITIALIZED.
					if (!gitSubmodule.checkCompatibilityMode()) {
						SubmoduleStatus status = new SubmoduleStatus(SubmoduleState.NOT_INITIALIZED, extModule, expectedURL, null, null, dirty, false);
						if (status != null) {
							return status;
						}
					} else {
						RemoteDefinition remote = gitSubmodule.getRemoteConfig().getRemote(extModule.getRemoteInfo());
						if (remote == null) {
							SubmoduleStatus status = new SubmoduleStatus(SubmoduleState.NOT_INITIALIZED, extModule, expectedURL, null, null, dirty, false);
							if (status != null) {
								return status;
							}
						} else {
							// dirty comes from the entry on every path, but allowed is only
							// computed once a remote exists; earlier states report false.
							CommitId2 hashersHead = gitSubmodule.findCommit(CommitRecord.MAIN);
							CommitId2 expectedHead = resolveExpectedCommit(gitSubmodule, extModule);
							boolean allowed = gitSubmodule.isAllowed(remote.getEntryInfo());
							// The checks run in order. No head gives NO_HEAD, and a head equal to
							// the expected commit gives OK whatever the URL. After that, a null
							// expected URL gives URL_MISMATCH, a remote at the same location gives
							// SWITCHED, and anything else gives URL_MISMATCH.
							if (hashersHead == null) {
								SubmoduleStatus status = new SubmoduleStatus(SubmoduleState.NO_HEAD, extModule, expectedURL, null, expectedHead, dirty, allowed);
								if (status != null) {
									return status;
								}
							} else if (hashersHead.equals(expectedHead)) {
								SubmoduleStatus status = new SubmoduleStatus(SubmoduleState.OK, extModule, expectedURL, hashersHead, expectedHead, dirty, allowed);
								if (status != null) {
									return status;
								}
							} else if (expectedURL == null) {
								SubmoduleStatus status = new SubmoduleStatus(SubmoduleState.URL_MISMATCH, extModule, expectedURL, hashersHead, expectedHead, dirty, allowed);
								if (status != null) {
									return status;
								}
							} else if (isSameLocation(expectedURL, extModule.getSvnRevision(), remote.getUrl(), remote.getPegRevision())) {
								SubmoduleStatus status =  new SubmoduleStatus(SubmoduleState.SWITCHED, extModule, expectedURL, hashersHead, expectedHead, dirty, allowed);
								if (status != null) {
									return status;
								}
							} else {
								SubmoduleStatus status = new SubmoduleStatus(SubmoduleState.URL_MISMATCH, extModule, expectedURL, hashersHead, expectedHead, dirty, allowed);
								if (status != null) {
									return status;
								}
							}
						}
					}
				} finally {
					// The submodule repository is closed on every path out, including exceptions.
					gitSubmodule.close();
				}
			}
          throw new IllegalStateException("@NotNull method must not return null");
    }

    private SvnUrl resolveRemoteUrl(SubmoduleEntry extModule) {
        SvnWorkingCopyLocator repoRef = extModule.getRepositoryRef();
		try {
			// Resolution errors surface as a null URL instead of failing the scan.
			return repoRef.resolve(this.getSvnContext(), extModule.getUrlString());
		} catch (SvnRuntimeException e) {
			return null;
		}
    }

    private SvnClientFactory getSvnContext() {
    	if(this.svnContext == null) {
    		// Created on first use from the repository and the useCache flag, then reused for
    		// every later resolution by this scanner.
    		this.svnContext = new SvnClientFactory(repository, useCache);
    	}
    	
    	if(this.svnContext == null)
    		throw new IllegalStateException("@NotNull method must not return null");
    	else
    		return this.svnContext;
    }

    private CommitId2 resolveExpectedCommit(SvnGitRepository repo, SubmoduleEntry ext) {
        // Returns null when the URL cannot be resolved, when the submodule lacks the entry's
        // remote, or when that remote has no positive latest revision.
        SvnUrl url = resolveExpectedUrl(ext);
        if (url == null)
            return null;

        EntryInfo remoteId = ext.getRemoteInfo();
        RemoteDefinition remote = repo.getRemoteConfig().getRemote(remoteId);
        if (remote == null) {
            return null;
        }

        RemoteBranch branch = repo.openRemote(remote);
        long latest = branch.getLatestRevision();

        if (latest <= 0)
            return null;

        long revNumber;
        // Example: with latest 120, an entry pinned to 100 looks up 100, one pinned to 150 gives
        // null, and -1 looks up 120.
        if (ext.getRevisionNumber() == -1) {
            // latest always matches
            revNumber = latest;
        } else {
            if (latest < ext.getRevisionNumber()) {
                return null;
            }
            revNumber = ext.getRevisionNumber();
        }

        return findRevisionCommit(repo, branch, url, revNumber);
    }

    private SvnUrl resolveExpectedUrl(SubmoduleEntry ext) {
        SvnWorkingCopyLocator root = ext.getRepositoryRef();
        String value = ext.getUrlString();

        // SvnRuntimeException from resolve gives a null URL. The externals' relative path is appended to
        // the resolved URL.
        try {
            return root.resolve(this.getSvnContext(), value)
                    .appendPathStrict(ext.getRelativePath());
        } catch (SvnRuntimeException e) {
            return null;
        }
    }

    private CommitId2 findRevisionCommit(SvnGitRepository repo, RemoteBranch branch, SvnUrl svnUrl, long revNumber) {
        PathInfo baseUrl = repo.findRemote(svnUrl);
        if (baseUrl == null)
            // path is missing remote
            return null;

        try {
            // Any CommitException while resolving the revision yields null, which leaves the
            // expected head null.
            return branch.resolveRevision(baseUrl.getLocation().getUrl(), useCache).getCommit(revNumber);
        } catch (CommitException e) {
            return null;
        }
    }
}
