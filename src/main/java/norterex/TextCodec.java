package norterex;

public interface TextCodec {

    byte[] encode(String text);

    String decode(byte[] bytes);

    String normalize(String path);

    /**
     * Performs no escaping and uses the platform default charset.
     */
    TextCodec DEFAULT = new IdentityCodec();
}
