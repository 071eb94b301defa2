/*
 * Passes text straight through: strings become bytes and back in the platform default charset with
 * no escaping, and paths come back unchanged. TextCodec.DEFAULT is an instance of this class.
 */
package norterex;

final class IdentityCodec implements TextCodec {

    @Override
    public byte[] encode(String text) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // This uses the platform default charset, so the bytes depend on the JVM running it.
        byte[] bytes = text.getBytes();
        if (bytes == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return bytes;
    }

    @Override
    public String decode(byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        String string = new String(bytes);
        if (string == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return string;
    }

    @Override
    public String normalize(String path) {
        return path;
    }
}
