/*
 * Immutable reference to a repository in one of two forms. The local form holds a location built
 * from a file or a RemoteUrl. The remote form holds a working copy, a backup working copy,
 * credentials and an optional revision. Fields that belong to the other form stay null.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

final class RepositoryRef {
  private final RemoteUrl location;
  private final WorkingCopy remoteUrl;
  private final WorkingCopy remoteBackupUrl;
  private final SvnRevision credentials;
  private final Long revision;

  public static RepositoryRef ofFile(@NotNull File file) {
    return new RepositoryRef(RemoteUrl.fromFile(file), null, null, null, null);
  }

  public static RepositoryRef ofLocation(@NotNull RemoteUrl location) {
    return new RepositoryRef(location, null, null, null, null);
  }

  public static RepositoryRef ofRemote(@NotNull WorkingCopy remote,
                                       @NotNull WorkingCopy remoteBackup,
                                       @NotNull SvnRevision credentials,
                                       Long revision) {
    return new RepositoryRef(null, remote, remoteBackup, credentials, revision);
  }

  private RepositoryRef(RemoteUrl location, WorkingCopy remoteUrl,
                        WorkingCopy remoteBackupUrl, SvnRevision credentials,
                        Long revision) {
    // Exactly one form must be set: either a location alone, or both remote fields with no
    // location. ofRemote with both remotes passes; a location together with remotes fails.
    Assertions.check((location != null) ^ ((remoteUrl != null && remoteBackupUrl != null)));

    this.location = location;
    this.remoteUrl = remoteUrl;
    this.remoteBackupUrl = remoteBackupUrl;
    this.credentials = credentials;
    this.revision = revision;
  }

  public RemoteUrl getLocation() {
    return location;
  }

  public WorkingCopy getRemote() {
    return this.remoteUrl;
  }

  public WorkingCopy getRemoteBackup() {
    return this.remoteBackupUrl;
  }

  public SvnRevision getCredentials() {
    return this.credentials;
  }

  public Long getRevision() {
    return revision;
  }

  @NotNull
  public String getDisplayName() {
    // Local references show the location's display string, and remote ones show the remote working
    // copy's toString.
    String str = location != null ?
                 location.getDisplayString() : remoteUrl.toString();

    return str;
  }
}
