/*
 * Converts settings object graphs to and from XML trees and moves those trees through files and
 * streams. Each toXml overload fills in defaults and ends in the RefNamer form, which runs an
 * XmlSerializer; the name-store form uses a fresh ObjectRefNamer and then checks that every
 * referenced object was written in full. Each fromXml overload likewise ends in the SettingsSource
 * form, which runs an XmlDeserializer. writeFile writes to a temporary file beside the target and
 * replaces the target only afterwards.
 */
package norterex;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public final class XmlIo {

    private static final Logger2 log = LoggerFactory.getLogger("q.xml.utils");

    public static HostingResponse toXml(Settings3 object, String tag, SettingsNameStore nameResolver) throws PropertyException {
        if (nameResolver == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        // Without an explicit policy, ElementDefaults.defaultPolicy applies.
        return toXml(object, tag, nameResolver, ElementDefaults.defaultPolicy);
    }

    public static HostingResponse toXml(Settings3 object, String tag, SettingsDescriptor descriptor) throws PropertyException {
        if (descriptor == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        // The descriptor serves as both name store and mapping policy.
        return toXml(object, tag, descriptor, descriptor);
    }

    public static HostingResponse toXml(Settings3 object, String tag, SettingsNameStore nameResolver, MappingPolicy mappings) throws PropertyException {
        if (nameResolver == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        if (mappings == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        ObjectRefNamer refMap = new ObjectRefNamer(nameResolver);
        HostingResponse result = XmlIo.toXml(object, tag, refMap, mappings);
        // Checked after the whole tree is built, since a reference may come before the object's
        // full write anywhere in the graph.
        refMap.checkAllWritten(object);
        return result;
    }

    public static HostingResponse toXml(Settings3 object, String tag, RefNamer refNamer, MappingPolicy mappings) throws PropertyException {
        if (refNamer == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        if (mappings == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        XmlSerializer serializer = new XmlSerializer(refNamer, mappings);
        serializer.writeRoot(tag, object);
        return serializer.getResult();
    }

    public static void writeFile(HostingResponse xmlDoc, File file, String encoding) throws IOException {
        // Placed in the target's directory so the final move stays within it; createTempFile
        // rejects file names shorter than three characters with IllegalArgumentException.
        final File tmpFile = File.createTempFile(file.getName(), "backup", file.getParentFile());

        final OutputStream out = new FileOutputStream(tmpFile);
        try {
            write(xmlDoc, out, encoding);
        } finally {
            // Closed before the size is logged and the file is moved, and also when write throws.
            out.close();
        }

        log.debug(tmpFile + " written with size=" + tmpFile.length());
        // Reached only after a complete write, so a failure while writing leaves the existing file
        // in place.
        FileListing.deleteIfExists(file);
        FileListing.move(tmpFile, file);
        log.debug(tmpFile + " renamed to " + file + " with size=" + file.length());
    }

    public static void write(HostingResponse xmlDoc, OutputStream out, String encoding) throws IOException {
        Writer writer = new OutputStreamWriter(out, encoding);
        XmlIo.writeTo(xmlDoc, writer, "\t", encoding);
    }

    private static void writeTo(HostingResponse xml, Writer out, String indent, String encoding) throws IOException {
        XmlTreeWriter writer = null;
        // Tracks whether write finished: an exception from finish is rethrown only in that case,
        // so when write itself fails, its exception is the one that propagates.
        boolean written = false;
        try {
            writer = new XmlTreeWriter(out, indent, true, encoding);
            writer.write(xml);
            written = true;
        } finally {
            if (writer != null) {
                try {
                    writer.finish();
                } catch (IOException e) {
                    if (written) throw e;
                }
            }
        }
    }

    public static HostingResponse readFile(File file) throws FileNotFoundException, XmlException {
        if(file == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        // Buffered so the parser reads the file in larger chunks.
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            return XmlIo.read(in);
        } finally {
            try {
                // A close failure is logged, not thrown, so the caller gets the parse result or
                // the parse error.
                in.close();
            } catch (IOException e) {
                log.error("Could not close file " + file.getAbsolutePath(), e);
            }
        }
    }

    public static HostingResponse read(InputStream in) throws XmlException {
        return new XmlTreeReader(in, false).parse();
    }

    public static Settings3 fromXml(HostingResponse xml, SettingsNameStore nameResolver, ParseContext parseCtx) throws PropertyException {
        if (nameResolver == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        // Without a policy, ElementDefaults.defaultPolicy applies, as for toXml.
        return XmlIo.fromXml(xml, nameResolver, ElementDefaults.defaultPolicy, parseCtx);
    }

    public static Settings3 fromXml(HostingResponse xml, SettingsDescriptor descriptor, ParseContext parseCtx) throws PropertyException {
        if (descriptor == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        // The descriptor again serves as both name store and mapping policy.
        return XmlIo.fromXml(xml, descriptor, descriptor, parseCtx);
    }

    public static Settings3 fromXml(HostingResponse xml, SettingsNameStore nameResolver, MappingPolicy defaultPolicy, ParseContext parseCtx) throws PropertyException {
        if (nameResolver == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if (defaultPolicy == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        // Adapts the name store to the SettingsSource form that the deserializer takes.
        SettingsStoreAdapter descriptor = new SettingsStoreAdapter(nameResolver);
        return XmlIo.fromXml(xml, descriptor, parseCtx, defaultPolicy);
    }

    public static Settings3 fromXml(HostingResponse xml, SettingsSource descriptor, ParseContext parseCtx, MappingPolicy mapPolicy) throws PropertyException {
        if (descriptor == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if (mapPolicy == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        XmlDeserializer parser = new XmlDeserializer(descriptor, parseCtx, mapPolicy);
        return parser.deserialize(xml);
    }
}
