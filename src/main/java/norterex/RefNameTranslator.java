/*
 * Re-roots an SVN target one or two path levels up its URL. A target with an explicit revision
 * passes through unchanged. An unspecified-revision target is moved to HEAD at the parent of its
 * URL when the grandparent is an SVN URL. Failing that, it is moved to the grandparent when the
 * great-grandparent is an svn+ssh or file URL.
 */
package norterex;

class RefNameTranslator implements ProgressMonitor2 {

  public RefNameTranslator() {
  }

  public SvnRevisionTarget mapRefTo(String remote$ref, SvnRevisionTarget refData) {
    final WorkingCopy wc = refData.getWorkingCopy();
    if (!SvnRevision.UNSPECIFIED.equals(refData.getRevision())) {
      return refData;
    }
    final String url = wc.toString();
    final String parentPath = PathUtils.parentPath(url);
    final SvnUrl mapped;
    if (ProtocolChecks.isSvnUrl(parentPath)) {
      mapped = SvnUrl.fromEncodedString(PathUtils.stripLast(url));
      // The rebuilt target keeps the original working-copy URL as its third argument.
      return new SvnRevisionTarget(WorkingCopy.of(mapped), SvnRevision.HEAD, wc.getUrl());
    } else {
      final String strip = PathUtils.stripLast(url);
      if (ProtocolChecks.isSvnSshUrl(PathUtils.parentPath(strip)) || ProtocolChecks.isFileUrl(PathUtils.parentPath(strip))) {
        mapped = SvnUrl.fromEncodedString(PathUtils.stripLast(strip));
        return new SvnRevisionTarget(WorkingCopy.of(mapped), SvnRevision.HEAD, wc.getUrl());
      }
    }
    // Reached when the revision is unspecified but neither URL level matched, so the caller gets
    // its own target back.
    return refData;
  }


}
