package jp.co.cyleza.trivialdrive.util;

import java.nio.charset.StandardCharsets;

/**
 * Standard Base64 (RFC 4648 alphabet, padded, no line breaks), done by the platform codec.
 */
public class Base64 {

    private Base64() {
    }

    public static String encode(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    /**
     * Decodes Base64 text; white space is ignored.
     *
     * @throws Base64DecoderException when the input is not valid Base64
     */
    public static byte[] decode(byte[] source) throws Base64DecoderException {
        // The platform decoder skips characters outside the alphabet; they are an error here.
        if (!new String(source, StandardCharsets.ISO_8859_1).matches("[A-Za-z0-9+/=\\s]*")) {
            throw new Base64DecoderException("Bad Base64 input character");
        }
        try {
            return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
