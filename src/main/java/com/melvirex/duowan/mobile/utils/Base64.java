/*
 * Converts bytes to base64 text and back through one shared instance whose ALPHABET and
 * DECODE_TABLE are fixed at construction. Encoding walks the input in 3-byte groups, writing four
 * ALPHABET entries per group, then pads the one or two leftover bytes. Decoding trims trailing
 * whitespace and decodes every quad but the last in a loop that skips whitespace. It then hands
 * the last four characters to encodeLastQuad, which reads the padding to decide whether 1, 2 or 3
 * bytes remain. The static encode, decode and decodeInto wrap the instance methods and turn an
 * IOException into a log entry or a RuntimeException.
 */
package com.melvirex.duowan.mobile.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Base64 encoding and decoding.
 */
public class Base64 {

    /** Shared instance used by the static helpers. */
    private static final Base64 INSTANCE = new Base64();

    /** Used to convert bytes to a base platform alphabet. */
    protected final byte[] ALPHABET = {
        // A-Z
        (byte) 0x41, (byte) 0x42, (byte) 0x43, (byte) 0x44, (byte) 0x45, (byte) 0x46, (byte) 0x47,
        (byte) 0x48, (byte) 0x49, (byte) 0x4a, (byte) 0x4b, (byte) 0x4c, (byte) 0x4d, (byte) 0x4e,
        (byte) 0x4f, (byte) 0x50, (byte) 0x51, (byte) 0x52, (byte) 0x53, (byte) 0x54, (byte) 0x55,
        (byte) 0x56, (byte) 0x57, (byte) 0x58, (byte) 0x59, (byte) 0x5a,
        // a-z
        (byte) 0x61, (byte) 0x62, (byte) 0x63, (byte) 0x64, (byte) 0x65, (byte) 0x66, (byte) 0x67,
        (byte) 0x68, (byte) 0x69, (byte) 0x6a, (byte) 0x6b, (byte) 0x6c, (byte) 0x6d, (byte) 0x6e,
        (byte) 0x6f, (byte) 0x70, (byte) 0x71, (byte) 0x72, (byte) 0x73, (byte) 0x74, (byte) 0x75,
        (byte) 0x76, (byte) 0x77, (byte) 0x78, (byte) 0x79, (byte) 0x7a,
        // 0-9
        (byte) 0x30, (byte) 0x31, (byte) 0x32, (byte) 0x33, (byte) 0x34, (byte) 0x35, (byte) 0x36,
        (byte) 0x37, (byte) 0x38, (byte) 0x39,
        // +, /
        (byte) 0x2b, (byte) 0x2f };

    /** Used to mark completion of a base64 stream. */
    protected byte PAD = (byte) '=';

    /**
     * Used to convert a byte from the base platform alphabet to an int from 0
     * to 63.
     */
    protected final byte[] DECODE_TABLE = new byte[128];

    /** Encodes an array of bytes into base64 and returns it as a string. */
    public static String encode(byte[] plain) {
        // Null and empty input both yield an empty string instead of an exception.
        if (plain == null || plain.length == 0) {
            return "";
        }
        String encoding;
        // Output collects in memory and is then turned into a String as US-ASCII, one character
        // per byte written.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            INSTANCE.encodeTo(plain, baos);
        } catch (IOException e) {
            // An IOException is only logged, so a partial encoding may still be returned.
            Logger2.debug(Base64.class, e);
        }
        try {
            encoding = new String(baos.toByteArray(), "US-ASCII");
        } catch (UnsupportedEncodingException uee) {
            // US-ASCII is a charset every Java platform must support, so this branch is not
            // expected to run.
            throw new AssertionError(uee);
        }

        return encoding;
    }

    /**
     * Decodes a base64 stream into a byte array.
     */
    public static byte[] decode(byte[] base64) {
        // Estimates the decoded size as 3 bytes per 4 characters, e.g. 8 chars give 6; padding and
        // whitespace make it an upper bound only.
        int capacity = base64.length / 4 * 3;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(capacity);
        try {
            // Empty input decodes to nothing; otherwise at least one full quad must remain after
            // trailing whitespace is removed.
            INSTANCE.decodeRange(base64, 0, base64.length, baos);
        } catch (IOException e) {
            // Any IOException, such as an incomplete quad, surfaces as an unchecked
            // RuntimeException, so callers need no throws clause; a null array fails earlier on
            // base64.length.
            throw new RuntimeException("exception decoding base64 string: " + e);
        }

        return baos.toByteArray();
    }

    /**
     * Decodes a base64 stream into an output stream and returns the number of decoded bytes.
     */
    public static int decodeInto(byte[] base64, OutputStream out) {
        try {
            // Works like decode but writes into the caller's stream and returns the count from
            // decodeRange; the stream is neither flushed nor closed here.
            return INSTANCE.decodeRange(base64, 0, base64.length, out);
        } catch (IOException e) {
            throw new RuntimeException("exception decoding base64 string: " + e);
        }
    }

    /**
     * Initializes the decode table for this class implementation.
     */
    public Base64() {

        // Runs during construction, so the shared INSTANCE has its table filled before any static
        // helper uses it.
        buildDecodeTable();
    }

    /**
     * Characters outside ALPHABET keep a table value of 0 and decode as 'A' rather than failing;
     * bytes of 128 or more would index out of range.
     */
    protected void buildDecodeTable() {

        for (int i = 0; i < ALPHABET.length; i++) {
            // Each ALPHABET byte is used as an index, so each must be below 128 to fit the table;
            // the value stored is its position, 0 to 63.
            DECODE_TABLE[ALPHABET[i]] = (byte) i;
        }
    }

    /**
     * Encodes an array of bytes to an output stream.
     *
     * @param source An array of bytes.
     * @param output The output stream to which the encoded bytes should be
     *            written.
     * @return The number of encoded characters written.
     */
    public int encodeTo(byte[] source, OutputStream output) throws IOException {

        // The leftover 1 or 2 bytes are handled after the loop, so s is always a multiple of 3.
        int modulus = source.length % 3;
        int s = source.length - modulus;
        // 3-byte to 4-byte conversion + 0-63 to ascii printable conversion
        for (int index = 0; index < s; index += 3) {
            // The three bytes, masked to 0-255 so sign extension does not leak in, are packed into
            // a 24-bit int; for 0x01 0x02 0x03, d is 0x010203, which splits into ALPHABET indices
            // 0, 16, 8 and 3.
            int d = source[index] & 0xFF;
            d = (d << 8) | (source[index + 1] & 0xFF);
            d = (d << 8) | (source[index + 2] & 0xFF);

            // Mask bits 19-24 (from left) and lookup encoded character
            output.write(ALPHABET[(d >>> (6 + 6 + 6)) & 0x3F]);

            // Mask bits 13-18 (from left) and lookup encoded character
            output.write(ALPHABET[(d >>> (6 + 6)) & 0x3F]);

            // Mask bits 7-12 (from left) and lookup encoded character
            output.write(ALPHABET[(d >>> (6)) & 0x3F]);

            // Mask bits 1-6 (from left) and lookup encoded character
            output.write(ALPHABET[d & 0x3F]);
        }

        // Encode the one or two bytes left over and pad the output.
        switch (modulus) {
        // For a single leftover byte 0xFF, the indices written below are 63 (0xFF >>> 2) and 48
        // ((0xFF << 4) & 0x3F).
        case 1:
            // convert first 6 bits
            int d = source[s] & 0xFF;
            // One leftover byte gives 8 bits: 6 go in the first character and the remaining 2,
            // shifted left by 4, in the second, followed by two pads.
            output.write(ALPHABET[(d >>> (2)) & 0x3F]);

            // convert last 2 bits
            output.write(ALPHABET[(d << 4) & 0x3F]);

            // pad with two equal signs
            output.write(PAD);
            output.write(PAD);

            break;
        case 2:
            // Two leftover bytes give 16 bits, split 6 + 6 + 4, with the last 4 shifted left by 2
            // and one pad added.
            d = source[s] & 0xFF;
            // For the leftover bytes 0x01 0x02, d is 258 and the three indices written below are
            // 0, 16 and 8.
            d = (d << 8) | (source[s + 1] & 0xFF);

            // Mask bits 13-18 (from left) and lookup encoded character
            output.write(ALPHABET[(d >>> (6 + 4)) & 0x3F]);

            // Mask bits 7-12 (from left) and lookup encoded character
            output.write(ALPHABET[(d >>> (4)) & 0x3F]);

            // convert last 4 bits
            output.write(ALPHABET[(d << 2) & 0x3F]);

            output.write(PAD);
            break;
        }
        
        // Any remainder adds one full padded quad, e.g. 5 bytes yield 4 + 4 = 8 characters.
        int sizeOfAllocation = modulus == 0 ? 0 : 4;
        return sizeOfAllocation + ((source.length / 3) * 4);
    }

    /**
     * Base64-decodes a range of bytes, writing the decoded stream into a byte
     * output stream.
     *
     * @param source The array containing the range of bytes to decode.
     * @param start The index at which to start decoding.
     * @param length The number of bytes to decode.
     * @param output The output stream in which to place the decoded bytes.
     * @return The number of bytes decoded.
     */
    public int decodeRange(byte[] source, int start, int length, OutputStream output)
            throws IOException {

        // Identify the source range of bytes to be decoded (excluding trailing white space)
        int sourceEnd = start + length;
        // Only trailing whitespace is trimmed here, while leading whitespace is skipped below;
        // e.g. 10 bytes ending in two spaces leave sourceEnd at start + 8.
        while (sourceEnd > start && isWhitespace((char) source[sourceEnd - 1])) {
            sourceEnd--;
        }

        // An empty or all-whitespace range writes nothing and returns 0.
        if (sourceEnd == start) {
            return 0;
        }
        // Fewer than four characters cannot form the final quad that encodeLastQuad reads, so they
        // are rejected.
        if (sourceEnd - start < 4) {
            throw new IOException("incomplete base64 quad");
        }

        // Quads before max are decoded in the loop; the final 4 characters are always left for
        // encodeLastQuad so padding can be seen.
        int max = sourceEnd - 4;

        // Decode each quad of characters into three bytes; the last quad is handled separately.
        int decoded = 0;
        // For 8 trimmed characters, max is start + 4: the loop decodes the first quad and the last
        // four characters go to encodeLastQuad.
        int acc = skipWhitespace(source, start, max);
        while (acc < max) {
            // Get four bytes, converting each byte from base 64 to base 256.
            byte b0 = DECODE_TABLE[source[acc]];
            // Whitespace between characters of a quad is skipped, but only up to max, so
            // whitespace in the last quad is not handled.
            byte b1 = DECODE_TABLE[source[acc = skipWhitespace(source, acc + 1, max)]];
            byte b2 = DECODE_TABLE[source[acc = skipWhitespace(source, acc + 1, max)]];
            byte b3 = DECODE_TABLE[source[acc = skipWhitespace(source, acc + 1, max)]];

            // byte 0: 111111 22 => 111111 and upper 2 bits from byte 1 base 64.
            output.write((b0 << 2) | (b1 >> 4));
            // byte 1: 2222 4444 => lower 4 bits from byte 1 base 64 plus
            // the upper 4 bits from byte 2 base 64.
            output.write((b1 << 4) | (b2 >> 2));

            // byte 2: 33 555555 => two lower bits from base 64 byte 2 and
            // the six bits of byte 3 base 64.
            output.write((b2 << 6) | b3);

            // After the fourth character, acc moves past any whitespace so the loop test sees the
            // start of the next quad.
            acc = skipWhitespace(source, acc + 1, max);

            // These are the actual number of bytes converted (base256).
            decoded += 3;
        }

        // The last quad is taken from the last 4 non-whitespace-trimmed bytes, not from where the
        // loop stopped.
        decoded +=
                encodeLastQuad(output, (char) source[sourceEnd - 4], (char) source[sourceEnd - 3],
                        (char) source[sourceEnd - 2], (char) source[sourceEnd - 1]);

        // The count is 3 per looped quad plus 1 to 3 from the last quad, e.g. 12 characters ending
        // in two pads give 3 + 3 + 1 = 7.
        return decoded;
    }

    private int skipWhitespace(byte[] source, int start, int limit) {

        // Stops at limit even if whitespace continues, so this method never returns an index past
        // limit.
        while (start < limit && isWhitespace((char) source[start])) {
            start++;
        }
        return start;
    }

    private boolean isWhitespace(char c) {

        // Only these four characters count as whitespace; any other character, form feed included,
        // is looked up in DECODE_TABLE as data.
        return c == '\n' || c == '\r' || c == '\t' || c == ' ';
    }

    /*
     * Decodes the final quad of characters, taking padding into account, and
     * returns the number of bytes written.
     */
    private int encodeLastQuad(OutputStream output, char x1, char x2, char x3, char x4)
            throws IOException {

        // two padding characters: a single byte remains.
        if (x3 == PAD) {
            // Because x3 is tested first, a pad in the third place gives one byte whatever x4
            // holds; only the top two bits of x2 are used.
            byte b0 = DECODE_TABLE[x1];
            byte b1 = DECODE_TABLE[x2];

            // byte 0: 111111 22 => 111111 and upper 2 bits from byte 1
            // base 64.
            output.write((b0 << 2) | (b1 >> 4));

            return 1;
        } else if (x4 == PAD) {
            // one padding character: two bytes remain.
            byte b0 = DECODE_TABLE[x1];
            // With only x4 a pad, the three characters carry 18 bits, and the top 16 of them form
            // two bytes.
            byte b1 = DECODE_TABLE[x2];
            byte b2 = DECODE_TABLE[x3];

            // byte 0: 111111 22 => 111111 and upper 2 bits from byte 1
            // byte 1: 2222 4444 => lower 4 bits from byte 1 base 64
            // plus the upper 4 bits from byte 2 base 64.
            output.write((b0 << 2) | (b1 >> 4));
            output.write((b1 << 4) | (b2 >> 2));

            return 2;
        } else {
            // must be a triple-byte remaining.
            byte b0 = DECODE_TABLE[x1];
            // No pad in x3 or x4 means a full 24-bit quad and three bytes, split the same way as
            // in the main loop.
            byte b1 = DECODE_TABLE[x2];
            byte b2 = DECODE_TABLE[x3];
            byte b3 = DECODE_TABLE[x4];

            // byte 0: 111111 22 => 111111 and upper 2 bits from byte 1
            // byte 1: 2222 4444 => lower 4 bits from byte 1 base 64
            // plus the upper 4 bits from byte 2 base 64.
            // byte 2: 33 555555 => two lower bits from base 64 byte 2 and
            // the six bits of byte 3 base 64.
            output.write((b0 << 2) | (b1 >> 4));
            // OutputStream.write(int) keeps only the low 8 bits, so the upper bits left by b1 << 4
            // and b2 << 6 are dropped and each call writes exactly one byte.
            output.write((b1 << 4) | (b2 >> 2));
            output.write((b2 << 6) | b3);

            return 3;
        }
    }
}
