/*
 * Bundles a file with its path, diff options, encoding owner, repository entry and a content
 * source. The short constructor derives the content source from the file kind and then delegates
 * to the full constructor, which requires only file, path and owner to be non-null.
 */
package norterex;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * Immutable description of the current state of a file
 */
public final class FileSnapshot
    implements EditorContext
{
    private final File file;
    private final ContentSource digest;
    private final String path;
    private final DiffOptions attributes;
    private final EncodedTextFile owner;
    private final RepoEntry2 stat;

    public FileSnapshot(File file, String path, DiffOptions attributes, EncodedTextFile owner,
        Attributes attrs, RepoEntry2 stat)
    {
        this(file, path, attributes, owner, computeDigest(file, attrs), stat);
    }

    public FileSnapshot(File file, String path, DiffOptions attributes, EncodedTextFile owner,
        ContentSource digest, RepoEntry2 stat)
    {
        if (file == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (path == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (owner == null)
        {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.file = file;
        this.digest = digest;
        this.path = path;
        this.attributes = attributes;
        this.owner = owner;
        this.stat = stat;
    }

    @Override
    public String getEncodingName()
    {
        // Returns the path string given at construction.
        return this.path;
    }

    @Override
    public ContentSource getContentSource()
    {
        return this.digest;
    }

    @Override
    public EncodedTextFile getEncoding()
    {
        return this.owner;
    }

    @Override
    public DiffOptions getViewModel()
    {
        return this.attributes;
    }

    @Override
    public File getFile()
    {
        return this.file;
    }

    @Override
    public RepoEntry2 getRepository()
    {
        return this.stat;
    }

    /**
     * A regular file is wrapped directly. A symlink's content is its target text rather than the
     * file it points to, so a link to lib/a.txt yields those 9 bytes in UTF-8. Other kinds, or a
     * link whose target cannot be read, give null.
     */
    private static ContentSource computeDigest(File file, Attributes attrs) 
    {
        String target;
        FileKind2 kind = FileFilters.detectKind(file, attrs);
        if (kind == FileKind2.FILE)
        {
            return FileWrapper.wrap(file);
        }
        else if (kind == FileKind2.SYMLINK)
        {
            target = FileFilters.readLinkTarget(file, attrs);
            if (target == null)
            {
                return null;
            }
            byte[] bytes;
            try
            {
                // Java always supports UTF-8, so the platform-default fallback only satisfies the
                // checked exception.
                bytes = target.getBytes("UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                // should not occur
                bytes = target.getBytes();
            }
            return ByteContentSource.of(bytes);
        }
        else
        {
            return null;
        }
    }
}
