package com.miretia.internal.zzb;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;

/**
 * Verifies ECDSA P-256 signatures over SHA-256 for the product-key part of serial keys.
 */
public class SignatureVerifier {

    private static final String ENCODED_PUBLIC_KEY = "IGTj5fnJc5wIeoub9ZkjZMpK21mNA1tU5k/ATtPka0lHIGVjywokrgVI3/AKhNmtcsTq+4v/suEbAElXEI2D8EtXAA==";

    /**
     * Verifies {@code signature} for a {@code productKey}
     * @param productKey Product key part of serial key
     * @param signature Signature part of serial key, encoded in base 64
     * @return True if verified, false otherwise
     */
    public static boolean verify(String productKey, String signature) {
        // Any failure, including bad Base64, a malformed signature or a missing algorithm, yields
        // false instead of an exception. The caller then reports an invalid key.
        try {
            ECPublicKey publicKey = loadPublicKey();

            Signature sig = Signature.getInstance("SHA256withECDSA");
            sig.initVerify(publicKey);
            // Only ASCII bytes are signed, so non-ASCII characters in the product key cannot
            // verify.
            sig.update(productKey.getBytes(StandardCharsets.US_ASCII));

            byte[] concatSignature = Base64.getDecoder().decode(signature);
            // The key carries r and s as two equal-length raw halves. The JCA "SHA256withECDSA"
            // verifier expects DER, so the signature is converted first.
            byte[] derSignature = convertToDer(concatSignature);

            return sig.verify(derSignature);

        } catch (Throwable ignored) {
            return false;
        }
    }

    // Reconstructs public key from stored encoded public key data.
    private static ECPublicKey loadPublicKey() throws Exception {
        try (DataInputStream dis = new DataInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(ENCODED_PUBLIC_KEY)))) {
            // Point is encoded as two elements: byte length and byte array.
            // Read X coordinate.
            byte[] xCord = readChunk(dis);
            // Read Y coordinate.
            byte[] yCord = readChunk(dis);

            // Get elliptic curve parameters.
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance("EC");
            // A throwaway key pair is generated only to obtain the secp256r1 curve parameters for
            // the stored point.
            keyGen.initialize(new ECGenParameterSpec("secp256r1"));
            ECPublicKey emptyKey = (ECPublicKey) keyGen.generateKeyPair().getPublic();
            ECParameterSpec ecParams = emptyKey.getParams();

            // Create point and reconstruct key.
            ECPoint point = new ECPoint(new BigInteger(xCord), new BigInteger(yCord));
            ECPublicKeySpec ecPublicKeySpec = new ECPublicKeySpec(point, ecParams);
            KeyFactory keyFactory = KeyFactory.getInstance("EC");
            return (ECPublicKey) keyFactory.generatePublic(ecPublicKeySpec);
        }
    }

    // Helper function used to read two elements of public key.
    // Length is specified in a single byte, before data, with length 0 if data is a null reference.
    private static byte[] readChunk(InputStream input) throws Exception {
        // The length is one unsigned byte, so a chunk holds at most 255 bytes.
        int dataLength = input.read();
        if (dataLength == 0) {
            return null;
        } else {
            byte[] data = new byte[dataLength];
            input.read(data, 0, dataLength);
            return data;
        }
    }

    // Converts signature from concatenated bytes to ASN.1 DER format.
    static byte[] convertToDer(byte[] sigBytes) throws IOException {
        if (sigBytes == null) throw new NullPointerException();
        // The raw signature must be a non-empty even length, because it is split into equal r and
        // s halves.
        if (sigBytes.length == 0 || (sigBytes.length & 1) != 0)
            throw new IllegalArgumentException();

        // Convert to sequence of r and s
        byte[] r = new BigInteger(1, Arrays.copyOfRange(sigBytes, 0, sigBytes.length / 2)).toByteArray();
        // The 1 passed to BigInteger makes each half read as unsigned. toByteArray then adds a
        // leading zero when the top bit is set, as DER INTEGER requires.
        byte[] s = new BigInteger(1, Arrays.copyOfRange(sigBytes, sigBytes.length / 2, sigBytes.length)).toByteArray();
        // Six header bytes: the sequence tag and length, and a tag and length for each of the two
        // integers.
        byte[] sig = new byte[6 + r.length + s.length];

        // Add sequence type byte and byte length
        sig[0] = 0x30;
        // Single-byte short-form lengths. For P-256, r and s are at most 33 bytes, so the content
        // stays at most 70 bytes.
        sig[1] = (byte) (sig.length - 2);

        // Add r
        int index = 2;
        sig[index++] = 2;
        sig[index++] = (byte) r.length;
        System.arraycopy(r, 0, sig, index, r.length);

        // Add s
        index += r.length;
        sig[index++] = 2;
        sig[index++] = (byte) s.length;
        System.arraycopy(s, 0, sig, index, s.length);

        return sig;
    }
}
