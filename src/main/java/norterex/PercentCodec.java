/*
 * Turns path strings into bytes in a chosen charset, UTF-8 when none is given, and back again,
 * using a percent escape for characters the charset cannot hold. Encoding goes through
 * encodeString one character at a time. Decoding first decodes all the bytes with the charset and
 * then lets decodeAt expand escapes, so both sides must agree on two forms: "%0025" for a percent
 * that would look like an escape, and '%' followed by UTF-8 hex digits for anything else. The
 * encoder and decoder are created on first use and kept in fields, so an instance carries state
 * between calls.
 */
package norterex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public class PercentCodec implements TextCodec {

    private final String charsetName;
    private CharsetEncoder encoder;
    private CharsetDecoder decoder;

    /**
     * A null name falls back to UTF-8. The name is not checked here, so an unknown charset fails
     * only when it is first used.
     */
    public PercentCodec(String charsetName) {
        if (charsetName == null) {
            this.charsetName = "UTF-8";
        } else {
            this.charsetName = charsetName;
        }
        this.encoder = null;
    }

    @Override
    public byte[] encode(String text) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            encodeString(text, bo);
            byte[] bytes = bo.toByteArray();
            if (bytes == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return bytes;
        }
        catch (UnsupportedEncodingException e) {
            throw new SvnRuntimeException(e);
        }
        catch (IOException e) {
            throw new SvnRuntimeException(e);
        }
        finally {
            FileUtils.closeQuietly(bo);
        }
    }

    @Override
    public String decode(byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        StringBuilder sb = new StringBuilder();
        try {
            // Bytes the charset cannot decode raise CharacterCodingException inside decodeBytes,
            // which reaches the caller wrapped.
            decodeBytes(bytes, sb);
            String string = sb.toString();
            if (string == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return string;
        }
        catch (CharacterCodingException e) {
            throw new SvnRuntimeException(e);
        }
        catch (UnsupportedEncodingException e) {
            throw new SvnRuntimeException(e);
        }
    }

    @Override
    public String normalize(String path) {
        try {
            // The escaped bytes are read back in the same charset; with US-ASCII, for example, "é"
            // comes back as "%c3a9".
            return new String(encode(path), this.charsetName);
        }
        catch (UnsupportedEncodingException e) {
            throw CommitException.wrap(e);
        }
    }

    private void encodeString(String string, ByteArrayOutputStream bo) throws IOException {
        if (string == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (bo == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        for (int index = 0; index < string.length(); ++index) {
            // An encodable surrogate pair is written as one unit and both chars are consumed. The
            // index + 1 check keeps substring in range when a high surrogate is last, and a pair
            // the charset rejects falls through to encodeChar one char at a time.
            if (Character.isHighSurrogate(string.charAt(index)) && index + 1 < string.length()
                    && this.getEncoder().canEncode(string.substring(index, index + 2))) {
                bo.write(string.substring(index, index + 2).getBytes(this.getCharsetName()));
                ++index;
                continue;
            }
            this.encodeChar(string, index, bo);
        }
    }

    private void encodeChar(String string, int index, ByteArrayOutputStream bo) throws IOException {
        if (string == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (bo == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        char next = string.charAt(index);
        // '%' is tested before the safe set, so it always goes through escapePercent. The charset
        // is tried before the UTF-8 escape, so escaping is used only for characters it cannot
        // encode.
        if (this.isPercent(next)) {
            this.escapePercent(string, index, bo);
        } else if (this.isUnreserved(next)) {
            this.writeChar(next, bo);
        } else if (this.canEncode(next)) {
            this.writeCharEncoded(next, bo);
        } else {
            this.writeUtf8Escaped(next, bo);
        }
    }

    // A '%' that would be read back as an escape sequence is itself escaped as "%0025".
    private void escapePercent(String string, int startIndex, ByteArrayOutputStream bo) throws IOException {
        if (string == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (bo == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        // With fewer than four chars after the '%', it can never be read as an escape, so a plain
        // '%' is enough. For "%0041x" the chars "0041" are hex, so "%0025" is written and "0041x"
        // follows as ordinary text, which decodeAt reads back as one '%' and "0041x".
        if (startIndex + 4 >= string.length()) {
            bo.write(37);
        } else {
            String begin = string.substring(startIndex + 1, startIndex + 1 + 4);
            if (this.isHexString(begin)) {
                bo.write("%0025".getBytes());
            } else {
                bo.write(37);
            }
        }
    }

    private boolean isHexRange(CharBuffer charBuffer, int beginIndex, int length) {
        if (charBuffer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The caller has already checked that four chars follow, and get(int) reads by absolute
        // index without moving the buffer's position.
        for (int index = beginIndex; index < beginIndex + length; ++index) {
            char next = charBuffer.get(index);
            if (this.isHexDigit(next)) continue;
            return false;
        }
        return true;
    }

    private boolean isHexString(String string) {
        if (string == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        for (int i = 0; i < string.length(); ++i) {
            char next = string.charAt(i);
            if (this.isHexDigit(next)) continue;
            return false;
        }
        return true;
    }

    private boolean isHexDigit(char c) {
        // Both letter cases are accepted, so escapes written in uppercase also decode, although
        // encoding writes lowercase.
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'f' || c >= 'A' && c <= 'F';
    }

    private boolean isUnreserved(char ch) {
        return PathUtils.isSafe(ch);
    }

    private boolean isPercent(char ch) {
        return ch == '%';
    }

    private void writeChar(char ch, ByteArrayOutputStream bo) {
        if (bo == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // ByteArrayOutputStream.write keeps only the low eight bits of the char.
        bo.write(ch);
    }

    private void writeCharEncoded(char ch, ByteArrayOutputStream bo) throws IOException {
        if (bo == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // The charset may produce several bytes for one char.
        bo.write(String.valueOf(ch).getBytes(this.getCharsetName()));
    }

    // Writes '%' followed by the hex digits of the UTF-8 bytes, padded to at least four digits.
    private void writeUtf8Escaped(char ch, ByteArrayOutputStream bo) throws UnsupportedEncodingException {
        if (bo == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        byte[] bytes = String.valueOf(ch).getBytes("UTF-8");
        Preconditions.check(bytes.length <= 6);
        bo.write(37);
        // n is 1 for a one-byte sequence, which adds "00" after the '%'; it is zero or negative
        // for longer sequences, which get no padding. So 'A' would give "%0041", and 'é', whose
        // UTF-8 bytes are C3 A9, gives "%c3a9".
        int n = 2 - bytes.length;
        for (int i = 0; i < n; ++i) {
            this.writeHexDigit((byte) 0, bo);
            this.writeHexDigit((byte) 0, bo);
        }
        for (byte b : bytes) {
            // >> binds before &, and the mask drops the sign bits that shifting a negative byte
            // brings in: byte C3 is -61, shifting gives -4, and masking gives 12, the digit 'c'.
            byte c1 = (byte)(b >> 4 & 0xF);
            byte c0 = (byte)(b & 0xF);
            this.writeHexDigit(c1, bo);
            this.writeHexDigit(c0, bo);
        }
    }

    private void writeHexDigit(byte number, ByteArrayOutputStream bo) {
        if (bo == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Character.forDigit gives lowercase letters for the values 10 to 15.
        bo.write((byte)Character.forDigit(number, 16));
    }

    private void decodeBytes(byte[] bytes, StringBuilder sb) throws UnsupportedEncodingException, CharacterCodingException {
        if (bytes == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (sb == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        ByteBuffer bytebuffer = ByteBuffer.wrap(bytes);
        // The whole input is decoded before escapes are sought, so escapes are matched on
        // characters rather than bytes. A decoder from newDecoder with default settings reports
        // malformed input as CharacterCodingException instead of replacing it.
        CharBuffer charBuffer = this.getDecoder().decode(bytebuffer);
        int charIndex = 0;
        // Every decodeAt call returns an index at least one past the one it was given, so the loop
        // ends.
        while (charIndex < charBuffer.length()) {
            charIndex = this.decodeAt(charIndex, charBuffer, sb);
        }
    }

    private int decodeAt(int charIndex, CharBuffer charBuffer, StringBuilder sb) throws UnsupportedEncodingException {
        if (charBuffer == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (sb == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        char ch = charBuffer.get(charIndex);
        if (this.isPercent(ch)) {
            // This uses the same threshold as escapePercent: four more chars must exist and all be
            // hex, otherwise the '%' is kept as a literal.
            if (charIndex + 4 < charBuffer.length() && this.isHexRange(charBuffer, charIndex + 1, 4)) {
                charIndex = this.decodeEscape(charIndex, charBuffer, sb);
            } else {
                charIndex = this.appendPercent(charIndex, sb);
            }
        } else {
            charIndex = this.appendChar(charIndex, sb, ch);
        }
        return charIndex;
    }

    private int appendChar(int openChar, StringBuilder sb, char ch) {
        if (sb == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        sb.append(ch);
        return openChar + 1;
    }

    /**
     * "%0025" is tested first, so an escaped percent yields one '%' and skips five chars. Any
     * other escape skips the '%', any "00" padding, plus two hex chars per UTF-8 byte of the
     * decoded character, e.g. "%c3a9" advances 1 + 4.
     */
    private int decodeEscape(int openChar, CharBuffer charBuffer, StringBuilder sb) throws UnsupportedEncodingException {
        if (charBuffer == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (sb == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (this.startsWithEscapedPercent(openChar, charBuffer)) {
            sb.append('%');
            return openChar + "%0025".length();
        }
        openChar += "%".length();
        // Skips the padding that writeUtf8Escaped adds for one-byte characters, so in "%0041"
        // reading starts at "41".
        if (charBuffer.get(openChar) == '0' && charBuffer.get(openChar + 1) == '0') {
            openChar += 2;
        }
        String seqStr = this.decodeSequence(openChar, charBuffer);
        sb.append(seqStr);
        // Advances past two hex chars per UTF-8 byte of the one character returned. For "%0041bc"
        // the bytes read are 41 and BC, and the first character is 'A', one byte long. The index
        // therefore moves 2 past the padding, to 5, and "bc" is then read as plain text.
        return openChar + seqStr.getBytes("UTF-8").length * 2;
    }

    // Reads up to six hex-encoded bytes and returns the first character they decode to.
    private String decodeSequence(int charIndex, CharBuffer charBuffer) throws UnsupportedEncodingException {
        // Reads at most twelve hex chars, which is six bytes, and the division leaves out an odd
        // trailing char; for example, five remaining chars give two bytes.
        int seqByteLength = Math.min(charBuffer.length() - charIndex, 12) / 2;
        int writtenBytes = 0;
        byte[] buffer = new byte[seqByteLength];
        for (int i = 0; i < seqByteLength; ++i) {
            int charStart = charIndex + i * 2;
            int charEnd = charIndex + (i + 1) * 2;
            CharSequence charSequence = charBuffer.subSequence(charStart, charEnd);
            // Reading stops at the first pair that is not hex. Bytes read beyond the first
            // character are dropped, because only one character is returned.
            if (!this.isHexDigit(charSequence.charAt(0)) || !this.isHexDigit(charSequence.charAt(1))) break;
            int hex = Integer.parseInt(String.valueOf(charSequence), 16);
            buffer[i] = (byte)hex;
            ++writtenBytes;
        }
        // decodeAt has already seen four hex digits, so at least one byte is read and the
        // decoded text is never empty when substring takes its first character.
        String text = new String(buffer, 0, writtenBytes, "UTF-8");
        return text.substring(0, 1);
    }

    private boolean startsWithEscapedPercent(int charIndex, CharBuffer charBuffer) {
        // Builds the rest of the buffer as a string from its backing array to test the prefix.
        String str = new String(charBuffer.array(), charIndex, charBuffer.length() - charIndex);
        return str.startsWith("%0025");
    }

    private int appendPercent(int openChar, StringBuilder sb) {
        if (sb == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        return this.appendChar(openChar, sb, '%');
    }

    private String getCharsetName() {
        String string = this.charsetName;
        if (string == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return string;
    }

    private boolean canEncode(char ch) {
        return this.getEncoder().canEncode(String.valueOf(ch));
    }

    private CharsetDecoder getDecoder() {
        if (this.decoder == null) {
            // Created once and reused by every later decode call on this instance.
            this.decoder = Charset.forName(this.getCharsetName()).newDecoder();
        }
        CharsetDecoder o = this.decoder;
        if (o == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return o;
    }

    private CharsetEncoder getEncoder() {
        if (this.encoder == null) {
            // Created on first need. A name Charset.forName cannot find throws an unchecked
            // exception here, which the catch blocks in encode do not wrap.
            this.encoder = Charset.forName(this.getCharsetName()).newEncoder();
        }
        CharsetEncoder o = this.encoder;
        if (o == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return o;
    }
}
