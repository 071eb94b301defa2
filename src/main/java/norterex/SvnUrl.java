/*
 * Wraps an SVNKit SVNURL in a value class whose equals and hashCode delegate to it, and adds
 * factories, path arithmetic and location comparison. Each SVNException from parsing, creating or
 * appending is rethrown as an unchecked SvnRuntimeException. rebase combines isSameLocation with
 * common-ancestor path arithmetic to carry a path from one URL onto another.
 */
package norterex;

import org.eclipse.jgit.util.CompareUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.util.SVNPathUtil;

public class SvnUrl {
    private final SVNURL url;

    /**
     * Parses a URL whose path is not percent-encoded; fromEncodedString parses one that already
     * is.
     */
    public static @NotNull SvnUrl fromString(@NotNull String url) {
        try {
            return new SvnUrl(SVNURL.parseURIDecoded(url));
        } catch (SVNException e) {
            throw new SvnRuntimeException(e);
        }
    }

    public static @NotNull SvnUrl fromEncodedString(@NotNull String url) {
        try {
            return new SvnUrl(SVNURL.parseURIEncoded(url));
        } catch (SVNException e) {
            throw new SvnRuntimeException(e);
        }
    }

    public static @NotNull SvnUrl of(@NotNull SVNURL url) {
        SvnUrl result = new SvnUrl(url);
        return result;
    }

    public static @NotNull SvnUrl create(@NotNull String scheme, String userInfo, String host,
                                         int port, String path, boolean pathIsEncoded) {
        // Empty path and host strings are turned into null before SVNURL.create sees them.
        if (path != null && path.length() == 0) {
            path = null;
        }

        if (host != null && host.length() == 0) {
            host = null;
        }

        try {
            return of(SVNURL.create(scheme, userInfo, host, port, path, pathIsEncoded));
        } catch (SVNException e) {
            throw new SvnRuntimeException(e);
        }
    }

    /**
     * Only port, host and scheme are compared; path and user info play no part.
     */
    static boolean isSameLocation(SvnUrl url, SvnUrl other) {
        if (url.getPort() != other.getPort()) {
            return false;
        } else {
            // A null host matches only another null host; non-null hosts are compared through
            // CompareUtils.a.
            if (url.getHost() == null) {
                if (other.getHost() != null) {
                    return false;
                }
            } else if (!CompareUtils.a(url.getHost(), other.getHost())) {
                return false;
            }

            if (!url.getScheme().equals(other.getScheme())) {
                return false;
            }

            return true;
        }
    }

    // Moves the part of toModify that differs from pattern onto replacement's matching prefix.
    public static SvnUrl rebase(SvnUrl toModify, SvnUrl pattern, SvnUrl replacement) {
        if (!isSameLocation(pattern, toModify)) {
            return null;
        } else {
            String patternPath = pattern.getPath();
            String modifyPath = toModify.getPath();
            String modPrefix = SVNPathUtil.getCommonPathAncestor(patternPath, modifyPath);
            String modSuffix = modifyPath.substring(modPrefix.length());
            String patSuffix = patternPath.substring(modPrefix.length());
            String replPath = replacement.getPath();
            // The result is null when pattern and toModify differ in location, or when the
            // replacement path does not end with the differing part of toModify.
            if (!replPath.endsWith(modSuffix)) {
                return null;
            } else {
                String replPrefix = replPath.substring(0, replPath.length() - modSuffix.length());
                StringBuilder url = new StringBuilder();
                url.append(replPrefix);
                // A slash is added only when neither side has one at the join, so the path never
                // gets a doubled or missing separator there.
                if (!replPrefix.endsWith("/") && !patSuffix.startsWith("/")) {
                    url.append("/");
                }

                url.append(patSuffix);
                SVNURL svnUrl = replacement.url;

                try {
                    return new SvnUrl(SVNURL.create(svnUrl.getProtocol(),
                            svnUrl.getUserInfo(),
                            svnUrl.getHost(), svnUrl.hasPort() ? svnUrl.getPort() : -1, url.toString(), false));
                } catch (SVNException e) {
                    throw new SvnRuntimeException(e);
                }
            }
        }
    }

    private SvnUrl(@NotNull SVNURL url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return this.url.toString();
    }

    @Override
    public int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Only an exact SvnUrl class matches; subclasses are never equal to it.
        if (o != null && o.getClass() == this.getClass()) {
            SvnUrl other = (SvnUrl) o;
            return this.url.equals(other.url);
        } else {
            return false;
        }
    }

    public String getHost() {
        return this.url.getHost();
    }

    public @Nullable String getUser() {
        String userInfo = this.url.getUserInfo();
        if (userInfo == null) {
            return null;
        } else {
            // For user info u:p the result is u; without a colon the whole user info is returned.
            int colonIndex = userInfo.indexOf(':');
            if (colonIndex == -1) {
                return userInfo;
            } else {
                String userName = userInfo.substring(0, colonIndex);
                return userName;
            }
        }
    }

    public @NotNull String getPath() {
        return this.url.getPath();
    }

    public @NotNull String getScheme() {
        return this.url.getProtocol();
    }

    public int getPort() {
        return this.url.getPort();
    }

    public boolean hasPort() {
        return this.url.hasPort();
    }

    public @NotNull SVNURL getSvnUrl() {
        return this.url;
    }

    public @NotNull SvnUrl appendPathStrict(String pathElement) {
        return this.appendPath(pathElement, true);
    }

    public @NotNull SvnUrl appendPath(String pathElement, boolean encode) {
        try {
            return new SvnUrl(this.url.appendPath(pathElement, encode));
        } catch (SVNException e) {
            throw new SvnRuntimeException(e);
        }
    }

    public @Nullable SvnUrl getParent() {
        String path = this.getPath();
        String parentPath = path.length() == 0 ? null : SVNPathUtil.removeTail(path);
        // The result is null for an empty path, and for a file URL whose parent path would be
        // empty.
        if (parentPath == null || ("file".equals(this.getScheme()) && parentPath.length() == 0)) {
            return null;
        } else {
            try {
                return new SvnUrl(this.url.removePathTail());
            } catch (SVNException e) {
                throw new SvnRuntimeException(e);
            }
        }
    }

    // Same location without the user info.
    public @NotNull SvnUrl getRepositoryRoot() {
        // Passing -1 when no port was given keeps the default port implicit instead of writing it
        // into the URL.
        return create(this.getScheme(), null, this.getHost(),
                this.hasPort() ? this.getPort() : -1, this.getPath(), false);
    }

    public static boolean isUrl(String candidate) {
        return SVNPathUtil.isURL(candidate);
    }

    public String getDecodedString() {
        return this.url.toDecodedString();
    }

    /** The decoded URL, as messages show it. */
    public String toDisplayString() {
        return getDecodedString();
    }
}
