/*
 * Pending property changes arrive through setProperty and clearProperties into per-path maps, and
 * forgetPath marks paths for recomputation. updateAttributes later turns each pending direct child
 * of a directory into text, eol and svneol rules in the shared attribute collector and clears that
 * path's caches. getProperties goes the other way, reading collected attributes back into SVN
 * property values and caching them per path. Checking a text attribute may rewrite a file's blob
 * with LF endings and repoint its entry, and whether CRLF conversion is enabled for an entry's
 * commit is memoized per path.
 */
package norterex;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.attributes.Attribute;
import org.eclipse.jgit.attributes.AttributeValue;
import org.eclipse.jgit.util.CompareUtils;
import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * An AttributeHandler that translates between the svn:eol-style and svn:mime-type properties and the Git attributes
 * text, eol and svneol.
 */
public class SvnEolAttributeHandler extends AttributeHandler implements AttributeFileFilter {

    private final SvnGitRepository repository;

    /**
     * Pending svn:eol-style values set since the last updateAttributes, keyed by path; a null
     * value records a cleared property.
     */
    private final Map eolStyles;

    /**
     * Pending svn:mime-type values, kept like eolStyles.
     */
    private final Map mimeTypes;

    /**
     * Values derived by getProperties from attributes; they are reused only when this map and
     * cachedMimeValues both hold the path.
     */
    private final Map cachedEolValues;

    private final Map cachedMimeValues;

    /**
     * Memoized needsCrlfConversion results per path, filled by isCrlfForPath.
     */
    private final Map autoCrlfCache;

    /**
     * Paths given to forgetPath, which updateAttributes recomputes even without a pending property
     * value.
     */
    private final Set changedPaths;

    /**
     * The file at repository.getDir().getFile() parsed as attributes, or null when it is not a
     * regular file; only warnOverwrite reads it.
     */
    private AttributesFile attributeFile;

    public SvnEolAttributeHandler(SvnGitRepository repository) {
        this.repository = repository;

        File attrs = repository.getDir().getFile();
        // A missing file is not an error; it only turns off the overwrite warnings.
        if (!attrs.isFile()) {
            attributeFile = null;
        } else {
            byte[] content = FileUtils.readBytes(attrs);
            attributeFile = GitFileParser.parseAttributesFile("", content, repository.getPathCache());
        }

        // Starts with a fresh collector; setAttributes can replace it later.
        attributes = new AttributesFileCollector();

        eolStyles = new HashMap<>();
        mimeTypes = new HashMap<>();
        cachedEolValues = new HashMap<>();
        cachedMimeValues = new HashMap<>();
        autoCrlfCache = new HashMap<>();
        changedPaths = new HashSet<>();
    }

    @Override
    public boolean handlesProperty(String name) {
        // Exact name match, so every other property is left to other handlers.
        return "svn:eol-style".equals(name) || "svn:mime-type".equals(name);
    }

    @Override
    public void updateAttributes(TreeEditor ctx, String path) {
        // The union visits each path once even when it has both pending values and was also
        // forgotten.
        Set paths = new HashSet();
        paths.addAll(eolStyles.keySet());
        paths.addAll(mimeTypes.keySet());
        paths.addAll(changedPaths);
        for (Iterator i = paths.iterator(); i.hasNext();) {
            String propPath = (String) i.next();
            if (!PathUtils.matches(propPath, path, true)) {
                continue;
            }
            boolean hadEolStyle = eolStyles.containsKey(propPath);
            boolean hadMimeType = mimeTypes.containsKey(propPath);
            String rel = PathUtils.relativize(path, propPath);
            if (rel.contains("/")) {
                // Only direct children are handled
                eolStyles.remove(propPath);
                mimeTypes.remove(propPath);
                continue;
            }
            // An empty relative path is the directory itself, which gets no rules; its pending
            // values are discarded as well.
            if (rel.length() == 0) {
                eolStyles.remove(propPath);
                mimeTypes.remove(propPath);
                continue;
            }
            // Moves the editor to the child so getEntry reports that child's status and blob.
            ctx.enter(rel);
            if (!ctx.getEntry().getStatus().isTracked()) {
                eolStyles.remove(propPath);
                mimeTypes.remove(propPath);
                continue;
            }
            SVNPropertyValue eolValue;
            // A pending value wins, even a null one from clearProperties; otherwise the value is
            // read back from the current attributes through getProperties.
            if (hadEolStyle) {
                eolValue = (SVNPropertyValue) eolStyles.get(propPath);
            } else {
                Map props = getProperties(ctx, propPath);
                eolValue = (SVNPropertyValue) props.get("svn:eol-style");
            }
            SVNPropertyValue mimeValue;
            if (hadMimeType) {
                mimeValue = (SVNPropertyValue) mimeTypes.get(propPath);
            } else {
                Map props = getProperties(ctx, propPath);
                mimeValue = (SVNPropertyValue) props.get("svn:mime-type");
            }
            SvnEolValue eolStyle = SvnEolValue.parse(SVNPropertyValue.getPropertyAsString(eolValue));
            SvnMimeType mimeType = SvnMimeType.parse(SVNPropertyValue.getPropertyAsString(mimeValue));
            EolRuleRegistry registry = EolRuleRegistry.getDefault();
            // The registry picks the text and eol attributes to write for this eol-style and
            // mime-type pair.
            EolRule rule = registry.getRule(eolStyle, mimeType);
            TextAttribute textAttr = rule.getTextAttribute();
            EolValue eolAttrValue = rule.getEolAttribute();
            boolean svnOnly = false;
            ctx.enter(rel);
            // May rewrite the blob to LF and repoint the entry; an UNSET result means the
            // content's endings are mixed or disagree with the eol-style, and eol is then cleared
            // to UNDEF.
            TextAttribute changedAttr = textAttribute(ctx.getEntry(), textAttr, eolStyle);
            if (changedAttr == TextAttribute.UNSET) {
                eolAttrValue = EolValue.UNDEF;
            }
            Boolean autoCrlf = null;
            EolRule settingsRule = registry.getRule(rule.getTextAttribute(), rule.getEolAttribute());
            // A SET text attribute becomes AUTO when CRLF conversion is not enabled for the
            // entry's commit; autoCrlf stays null unless this branch runs.
            if (changedAttr == TextAttribute.SET) {
                if (autoCrlf == null) {
                    autoCrlf = AttributeWriter.isEnabledFor(repository.getRepository(), ctx.getEntry().getCommitId());
                }
                if (!autoCrlf.booleanValue()) {
                    changedAttr = TextAttribute.AUTO;
                }
            }
            AttributeValue textValue = TextAttribute.toAttributeValue(changedAttr);
            AttributeValue eolStyleValue = EolValue.toAttributeValue(eolAttrValue);
            // Each of the three attributes is registered as its own rule updater for the full
            // path.
            AttributeRuleUpdater ruleUpdater = AttributeRuleUpdater.create(propPath,
                    new Attribute("text", textValue));
            attributes.addFile(ruleUpdater);
            ruleUpdater = AttributeRuleUpdater.create(propPath,
                    new Attribute("eol", eolStyleValue));
            attributes.addFile(ruleUpdater);
            boolean crlf;
            // crlf is computed only when text was not SET and the rule depends on SVN settings;
            // otherwise false is used.
            if (autoCrlf == null && settingsRule.usesSvnSettings()) {
                crlf = isCrlfForPath(propPath, ctx.getEntry());
            } else {
                crlf = false;
            }
            // svnOnly needs both raw values to be recognized and the registry to match the pair
            // against the text and eol values actually written plus crlf; it decides what
            // EolConverter puts into svneol.
            boolean knownProperty = SvnEolValue.isKnown(propertyString(eolValue)) && SvnMimeType.isKnown(propertyString(mimeValue));
            svnOnly = knownProperty && registry.matches(eolStyle, mimeType, changedAttr, eolAttrValue, crlf);
            AttributeValue svnEolValue = EolConverter.attributeFor(propertyString(eolValue), propertyString(mimeValue),
                    svnOnly);
            ruleUpdater = AttributeRuleUpdater.create(propPath,
                    new Attribute("svneol", svnEolValue));
            attributes.addFile(ruleUpdater);
            DebugUtil.getLogger().info("For " + propPath+ " \"text\" and \"eol\" are set to \"" + changedAttr
                    + "\" and \"" + eolAttrValue + "\" because " + (hadEolStyle
                            ? "svn:eol-style was changed to " + eolValue
                                + (eolValue == null ? " or the file was added" : "")
                            : "")
                    + (hadEolStyle && hadMimeType ? "; and " : "")
                    + (hadMimeType
                            ? "svn:mime-type was changed to " + mimeValue
                                + (mimeValue == null ? " or the file was added" : "")
                            :
                                ""));
            // Compares the new values with the on-disk attributes before the pending state for the
            // path is dropped.
            warnOverwrite(propPath, textValue, eolStyleValue);
            // Clearing every cache for the path makes later getProperties calls rebuild from the
            // rules just added.
            eolStyles.remove(propPath);
            mimeTypes.remove(propPath);
            autoCrlfCache.remove(propPath);
            cachedEolValues.remove(propPath);
            cachedMimeValues.remove(propPath);
            changedPaths.remove(propPath);
        }
    }

    @Override
    public Map getProperties(TreeEditor ctx, String path) {
        EntryHalf entry = ctx.getEntry();
        // Untracked entries report no properties through the shared immutable empty map, so
        // callers must not modify the result.
        if (!entry.getStatus().isTracked()) {
            return java.util.Collections.EMPTY_MAP;
        }
        // A half-filled cache is ignored and both values are recomputed.
        boolean hasEolValue = cachedEolValues.containsKey(path);
        boolean hasMimeValue = cachedMimeValues.containsKey(path);
        SVNPropertyValue eolStyleValue;
        SVNPropertyValue mimeValue;
        if (hasEolValue && hasMimeValue) {
            eolStyleValue = (SVNPropertyValue) cachedEolValues.get(path);
            mimeValue = (SVNPropertyValue) cachedMimeValues.get(path);
        } else {
            // Registering the collector lets it gather the text, eol and svneol attributes that
            // apply to the path.
            TextAttributeCollector texter = TextAttributeCollector.create(path);
            attributes.addFile(texter);
            AttributeValue svnEolValue = texter.getSvnEolOrUnspecified();
            // For this svneol value both properties are derived from text and eol through the
            // registry rule; for any other value svneol itself is decoded into eol-style and
            // mime-type.
            if (svnEolValue == AttributeValue.b) {
                AttributeValue textValue = texter.getTextOrUnspecified();
                AttributeValue eolValue = texter.getEolOrUnspecified();
                TextAttribute textAttr = TextAttribute.fromAttributeValue(textValue);
                EolValue eolAttr = EolValue.fromAttributeValue(eolValue);
                EolRuleRegistry registry = EolRuleRegistry.getDefault();
                EolRule rule = registry.getRule(textAttr, eolAttr);
                boolean crlf = false;
                // Without a commit id, or when the rule ignores SVN settings, crlf stays false.
                if (entry.getCommitId() != null && rule.usesSvnSettings()) {
                    crlf = isCrlfForPath(path, entry);
                }
                SvnKey key = rule.resolve(crlf);
                eolStyleValue = SVNPropertyValue.create(key.getEolPart().getValue());
                mimeValue = SVNPropertyValue.create(key.getMimePart().getValue());
                cachedEolValues.put(path, eolStyleValue);
                cachedMimeValues.put(path, mimeValue);
            } else {
                eolStyleValue = SVNPropertyValue.create(EolConverter.eolStyleOf(svnEolValue));
                mimeValue = SVNPropertyValue.create(EolConverter.mimeTypeOf(svnEolValue));
                cachedEolValues.put(path, eolStyleValue);
                cachedMimeValues.put(path, mimeValue);
            }
        }
        // A fresh mutable map; null values are left out, so a missing key means the property is
        // absent.
        Map properties = new HashMap();
        if (eolStyleValue != null) {
            properties.put("svn:eol-style", eolStyleValue);
        }
        if (mimeValue != null) {
            properties.put("svn:mime-type", mimeValue);
        }
        return properties;
    }

    @Override
    public void onFileAdded(TreeEditor ctx, String path) {
    }

    @Override
    public void setProperty(TreeEditor ctx, String path, String name, SVNPropertyValue value) {
        // Changes on untracked entries are ignored, and cacheProperty drops names other than the
        // two handled ones.
        if (!ctx.getEntry().getStatus().isTracked()) {
            return;
        }
        cacheProperty(path, name, value);
    }

    @Override
    public void clearProperties(TreeEditor ctx, String path) {
        // Null entries mark both properties as removed, so updateAttributes treats the path as
        // changed with no value.
        cacheProperty(path, "svn:eol-style", null);
        cacheProperty(path, "svn:mime-type", null);
    }

    @Override
    public void addAttributes(TreeEditor ctx, String path) {
        // The filter covers the three attributes this handler writes.
        Collection attributes = new ArrayList(2);
        attributes.add("text");
        attributes.add("eol");
        attributes.add("svneol");
        AttributeFilter filter = AttributeFilter.create(path, attributes);
        this.attributes.addFile(filter);
    }

    @Override
    public void removeAttributes(TreeEditor ctx, String path) {
        this.attributes.removeFile(path);
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void forgetPath(TreeEditor ctx, String path) {
        // The path joins the next updateAttributes pass and its memoized CRLF answer is discarded;
        // cached property values are kept.
        changedPaths.add(path);
        autoCrlfCache.remove(path);
    }

    @Override
    public InputStream convertStream(TreeEditor ctx, String path, InputStream stream) {
        String relBase = ctx.getEntry().getRepoPath();
        Map properties = getProperties(ctx, PathUtils.join(path, relBase));
        TextAttributeCollector texter = TextAttributeCollector.create(PathUtils.join(path, relBase));
        attributes.addFile(texter);
        // Only the text attribute comes from the collector; the eol-style comes from
        // getProperties.
        TextAttribute textAttr = TextAttribute.fromAttributeValue(texter.getTextOrUnspecified());
        // AUTO is resolved per entry, UNSET when CRLF conversion is enabled for its commit and SET
        // otherwise, so EolConverter.wrap never receives AUTO.
        if (textAttr == TextAttribute.AUTO) {
            if (needsCrlfConversion(ctx.getEntry())) {
                textAttr = TextAttribute.UNSET;
            } else {
                textAttr = TextAttribute.SET;
            }
        }
        return EolConverter.wrap(stream, textAttr, SvnEolValue.parse(SVNPropertyValue
                .getPropertyAsString((SVNPropertyValue) properties.get("svn:eol-style"))));
    }

    /**
     * Builds one attribute line per path from a batch of SVN properties, in the order paths first
     * appear; when a property repeats for a path, the last value wins.
     */
    public List toAttributeLines(EolSettings settings) {
        Map eolStyles = new HashMap();
        Map mimeTypes = new HashMap();
        for (Iterator i = settings.getProperties().iterator(); i.hasNext();) {
            PropertyEntry pe = (PropertyEntry) i.next();
            String path = pe.getPath().getPath();
            Map target;
            if (pe.getName().equals("svn:eol-style")) {
                target = eolStyles;
            } else if (pe.getName().equals("svn:mime-type")) {
                target = mimeTypes;
            } else {
                continue;
            }
            target.put(path, pe.getValue());
        }
        // allPaths also takes paths whose only properties have other names; they then get the rule
        // for an absent eol-style and mime-type.
        List allPaths = new ArrayList(eolStyles.size() + mimeTypes.size());
        for (Iterator i = settings.getProperties().iterator(); i.hasNext();) {
            PropertyEntry pe = (PropertyEntry) i.next();
            String path = pe.getPath().getPath();
            if (!allPaths.contains(path)) {
                allPaths.add(path);
            }
        }
        List lines = new ArrayList(allPaths.size());
        for (Iterator i = allPaths.iterator(); i.hasNext();) {
            String path = (String) i.next();
            SVNPropertyValue eolStyle = (SVNPropertyValue) eolStyles.get(path);
            SVNPropertyValue mimeType = (SVNPropertyValue) mimeTypes.get(path);
            String eolStyleString = SVNPropertyValue.getPropertyAsString(eolStyle);
            String mimeTypeString = SVNPropertyValue.getPropertyAsString(mimeType);
            EolRuleRegistry registry = EolRuleRegistry.getDefault();
            SvnEolValue eolStyleValue = SvnEolValue.parse(eolStyleString);
            SvnMimeType mimeTypeValue = SvnMimeType.parse(mimeTypeString);
            EolRule rule = registry.getRule(eolStyleValue, mimeTypeValue);
            // The match is checked with crlf false, whereas updateAttributes may use the commit's
            // CRLF setting.
            boolean settingsMatch = registry.matchesSvn(eolStyleValue, mimeTypeValue, false);
            AttributeValue textAttr = TextAttribute.toAttributeValue(rule.getTextAttribute());
            AttributeValue eolAttr = EolValue.toAttributeValue(rule.getEolAttribute());
            AttributeValue svnAttr = EolConverter.attributeFor(eolStyleString, mimeTypeString, settingsMatch);
            if (svnAttr == null
                    && (rule.usesSvnSettings()
                    || !CompareUtils.a(eolStyleString, rule.resolve(false).getEolPart().getValue())
                    || !CompareUtils.a(mimeTypeString, rule.resolve(false).getEolPart().getValue()))) {
                svnAttr = EolConverter.attributeFor(eolStyleString, mimeTypeString, settingsMatch);
            }
            Attribute textA = new Attribute("text", textAttr);
            Attribute eolA = new Attribute("eol", eolAttr);
            Attribute svneolA = new Attribute("svneol", svnAttr);
            // svneol is appended when it has a value; without one it is still appended with no
            // value, except on the * path, where the line ends after eol.
            lines.add(new AttributeLine(path + " " + textA + " " + eolA + (svnAttr != null
                    ? " " + svneolA : ("*".equals(path) ? "" : " " + svneolA))));
        }
        return lines;
    }

    /**
     * Null and non-string values both become null, so isKnown and EolConverter treat binary values
     * as absent.
     */
    private String propertyString(SVNPropertyValue value) {
        return (value == null || !value.isString() ? null : SVNPropertyValue.getPropertyAsString(value));
    }

    /**
     * Rewrites the entry's blob with LF line endings and returns the given text attribute, or UNSET if the blob has
     * mixed line endings or line endings that do not match the given eol-style.
     */
    public TextAttribute textAttribute(EntryHalf entry, TextAttribute eolAttr, SvnEolValue eolStyle) {
        // UNDEF and UNSET need no content check and leave the blob untouched.
        if (eolAttr == TextAttribute.UNDEF || eolAttr == TextAttribute.UNSET) {
            return eolAttr;
        }
        CommitId2 blobId = (CommitId2) DebugUtil.checkNotNull(entry.getCommitId());
        InputStream in = repository.openBlob(blobId);
        // The LF converter reads through the detecting stream, so detection sees the original
        // bytes rather than converted ones.
        EolDetectingInputStream detectingIn = new EolDetectingInputStream(in);
        EolOutputStream eolIn = new EolOutputStream(detectingIn, EolValue.LF);
        TempContent tempContent = new TempContent();
        try {
            // The whole blob is copied before the checks because mixed endings are only known
            // after the last byte.
            copyStream(eolIn, tempContent);
            if (detectingIn.hasMixedLineEndings()
                    || (detectingIn.hasLineEnding() && detectingIn.getDetectedEol() != toEolStyle(eolStyle))) {
                return TextAttribute.UNSET;
            }
            // Only consistent content is written back; from here the entry points at the LF copy.
            blobId = readContent(tempContent);
            entry.setCommitId(blobId);
            return eolAttr;
        } finally {
            // Runs on the early UNSET return too, so the temporary content is released either way.
            tempContent.dispose();
        }
    }

    /**
     * Both streams are closed even if copying throws, which also closes the blob stream opened in
     * textAttribute.
     */
    private void copyStream(InputStream in, OutputStream out) {
        try {
            FileUtils.copy(in, out);
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
        }
    }

    /**
     * Inserts the given {@code content} into the repository and returns the ID of the newly inserted blob.
     *
     * @param content the content to insert
     * @return the ID of the inserted blob object
     */
    private CommitId2 readContent(TempContent content) {
        InputStream stream = content.getStream(false);
        try {
            return repository.writeBlobStream(stream, content.getLength());
        } finally {
            FileUtils.closeQuietly(stream);
        }
    }

    /**
     * Converts the given {@code eolStyle} to an EolValue constant.
     *
     * @param eolStyle the eol-style to convert
     * @return the corresponding EolValue constant
     * @throws IllegalArgumentException if the given {@code eolStyle} has an unhandled value
     */
    private EolValue toEolStyle(SvnEolValue eolStyle) {
        // LF and NATIVE both map to LF; any value not listed throws.
        switch (eolStyle) {
            case LF:
                // fall through
            case NATIVE:
                return EolValue.LF;
            case CR:
                return EolValue.UNSET;
            case CRLF:
                return EolValue.CRLF;
            default:
                throw new IllegalArgumentException("Unsupported svn:eol-style value \"" + eolStyle + "\"");
        }
    }

    private boolean isCrlfForPath(String path, EntryHalf entry) {
        // Memoized per path; forgetPath and the end of each path's pass in updateAttributes drop
        // the entry.
        Boolean isCrlf = (Boolean) autoCrlfCache.get(path);
        if (isCrlf != null) {
            return isCrlf.booleanValue();
        }
        isCrlf = needsCrlfConversion(entry);
        autoCrlfCache.put(path, isCrlf);
        return isCrlf.booleanValue();
    }

    private boolean needsCrlfConversion(EntryHalf entry) {
        // An entry without a commit id never needs conversion; otherwise AttributeWriter decides
        // for that commit.
        CommitId2 needsCrLfCheckInDefiningCommit = entry.getCommitId();
        return needsCrLfCheckInDefiningCommit != null && AttributeWriter.isEnabledFor(repository.getRepository(),
                needsCrLfCheckInDefiningCommit);
    }

    private void warnOverwrite(String path, AttributeValue textValue, AttributeValue eolValue) {
        // With no attributes file at construction there is nothing to compare against.
        if (attributeFile == null) {
            return;
        }
        // The parsed file and a collector are appended so the collector sees the on-disk rules;
        // the removals below rely on these two being the last entries.
        attributes.addFile(attributeFile);
        TextAttributeCollector oldValues = TextAttributeCollector.create(path);
        attributes.addFile(oldValues);
        List files = attributes.getFiles();
        // Drops the two files registered here again once the old values are collected.
        files.remove(files.size() - 1);
        files.remove(files.size() - 1);
        // Differences are only logged; the new values have already been registered.
        if (!CompareUtils.a(oldValues.getText(), textValue)) {
            DebugUtil.getLogger().warn(repository.getDir().getFile()
                    + " overwrites text attribute setting for " + path);
        }
        if (!CompareUtils.a(oldValues.getEol(), eolValue)) {
            DebugUtil.getLogger().warn(repository.getDir().getFile()
                    + " overwrites eol attribute setting for " + path);
        }
    }

    private void cacheProperty(String path, String name, SVNPropertyValue value) {
        // Any other name is dropped without effect.
        if ("svn:eol-style".equals(name)) {
            eolStyles.put(path, value);
        } else if ("svn:mime-type".equals(name)) {
            mimeTypes.put(path, value);
        }
    }

}
