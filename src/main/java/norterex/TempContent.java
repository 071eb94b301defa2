package norterex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;

/**
 * Content written once and read back: kept in memory up to 1 MB, in a temporary file beyond.
 * dispose deletes the file.
 */
public final class TempContent extends OutputStream {

    private static final int MEMORY_LIMIT = 1024 * 1024;

    private ByteArrayOutputStream memory = new ByteArrayOutputStream();
    private File file;
    private OutputStream fileOut;
    private long length;

    @Override
    public void write(int b) throws IOException {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (fileOut == null && memory.size() + len > MEMORY_LIMIT) {
            file = File.createTempFile("norterex-content", ".tmp");
            fileOut = new FileOutputStream(file);
            memory.writeTo(fileOut);
            memory = null;
        }
        if (fileOut != null) {
            fileOut.write(b, off, len);
        } else {
            memory.write(b, off, len);
        }
        length += len;
    }

    @Override
    public void close() throws IOException {
        if (fileOut != null) {
            fileOut.close();
        }
    }

    public long getLength() {
        return length;
    }

    /**
     * A stream of the content; with deleteOnClose the temporary file is deleted when the stream
     * is closed.
     */
    @SneakyThrows
    public InputStream getStream(final boolean deleteOnClose) {
        close();
        if (file == null) {
            return new ByteArrayInputStream(memory.toByteArray());
        }
        return new FileInputStream(file) {
            @Override
            public void close() throws IOException {
                super.close();
                if (deleteOnClose) {
                    dispose();
                }
            }
        };
    }

    /** Deletes the temporary file, if any. */
    public void dispose() {
        if (file != null) {
            try {
                close();
            } catch (IOException e) {
                // the file is deleted anyway
            }
            file.delete();
            file = null;
        }
    }
}
