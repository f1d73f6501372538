package com.miretia.internal.encryption;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IOUtils;
import org.apache.poi.util.LittleEndian;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

/**
 * Password encryption of packages (ECMA-376 document encryption): an encrypted package is an OLE2
 * compound file whose EncryptionInfo stream describes the key and whose EncryptedPackage stream holds
 * the encrypted zip package. Streams that are not compound files are plain packages and pass through.
 * Agile encryption (EncryptionInfo version 4.4) is decrypted here; the other versions, and writing,
 * go through the POI crypto classes, which write standard (AES-128) encryption.
 */
public final class zza {

    /**
     * Names of the two streams in the root of the compound file. Both must be present to decrypt.
     */
    private static final String ENCRYPTION_INFO = "EncryptionInfo";
    private static final String ENCRYPTED_PACKAGE = "EncryptedPackage";

    /**
     * Elements are found by namespace and local name, so the prefixes used in the XML do not
     * matter.
     */
    private static final String ENCRYPTION_NAMESPACE = "http://schemas.microsoft.com/office/2006/encryption";
    private static final String PASSWORD_NAMESPACE = "http://schemas.microsoft.com/office/2006/keyEncryptor/password";

    // The package is encrypted in segments of this many bytes, each with its own initialization vector.
    private static final int SEGMENT_LENGTH = 4096;

    // Block keys that derive the verifier and key encryption keys from the password hash.
    private static final byte[] VERIFIER_INPUT_BLOCK = {(byte) 0xfe, (byte) 0xa7, (byte) 0xd2, (byte) 0x76, (byte) 0x3b, (byte) 0x4b, (byte) 0x9e, (byte) 0x79};
    private static final byte[] VERIFIER_VALUE_BLOCK = {(byte) 0xd7, (byte) 0xaa, (byte) 0x0f, (byte) 0x6d, (byte) 0x30, (byte) 0x61, (byte) 0x34, (byte) 0x4e};
    private static final byte[] KEY_VALUE_BLOCK = {(byte) 0x14, (byte) 0x6e, (byte) 0x0b, (byte) 0xe7, (byte) 0xab, (byte) 0xac, (byte) 0xd0, (byte) 0xd6};

    private zza() {
    }

    /**
     * Decrypts with the password the user gave.
     */
    public static InputStream zzaInternal(InputStream stream, String password) throws IOException {
        return decrypt(stream, password, "The password is not correct for this encrypted workbook.");
    }

    /**
     * Decrypts with the default password used for workbooks that are encrypted without a user
     * password; a workbook that needs another password cannot be opened this way.
     */
    public static InputStream zzbInternal(InputStream stream, String password) throws IOException {
        return decrypt(stream, password, "The workbook is encrypted with a password; set the password in the load options.");
    }

    /**
     * Encrypts the package read from the stream with the password and writes the compound file to
     * the output.
     */
    public static void zzaInternal(InputStream stream, OutputStream output, String password) throws IOException {
        try (POIFSFileSystem fileSystem = new POIFSFileSystem()) {
            Encryptor encryptor = new EncryptionInfo(EncryptionMode.standard).getEncryptor();
            // The password must be confirmed before getDataStream is called, since the data stream
            // encrypts with the key set up here.
            encryptor.confirmPassword(password);

            // The encryptor writes EncryptionInfo and EncryptedPackage when its stream is closed.
            try (OutputStream encrypted = encryptor.getDataStream(fileSystem)) {
                // The input is read to its end but not closed, so the caller keeps it.
                IOUtils.copy(stream, encrypted);
            } catch (GeneralSecurityException e) {
                throw new EncryptionException(e.getMessage(), e);
            }

            // This runs only after the inner try has closed the encrypted stream, so both streams
            // are already in the file system.
            fileSystem.writeFilesystem(output);
        }
    }

    private static InputStream decrypt(InputStream stream, String password, String wrongPasswordMessage) throws IOException {
        // Use the returned stream from here on, since it lets the header be checked and then read
        // again.
        InputStream input = FileMagic.prepareToCheckMagic(stream);
        // A stream that is not a compound file, such as a plain zip package, is returned without
        // decryption.
        if (FileMagic.valueOf(input) != FileMagic.OLE2)
            return input;

        try (POIFSFileSystem fileSystem = new POIFSFileSystem(input)) {
            DirectoryNode root = fileSystem.getRoot();
            if (!root.hasEntry(ENCRYPTION_INFO) || !root.hasEntry(ENCRYPTED_PACKAGE))
                throw new IOException("The compound file holds no encrypted package.");

            byte[] info;
            try (InputStream infoStream = root.createDocumentInputStream(ENCRYPTION_INFO)) {
                info = infoStream.readAllBytes();
            }

            // The first two little-endian 16-bit values are the major and minor version, and 4.4
            // is agile. The length check keeps the 8-byte header that parse skips.
            if (info.length > 8 && LittleEndian.getUShort(info, 0) == 4 && LittleEndian.getUShort(info, 2) == 4)
                return new ByteArrayInputStream(decryptAgile(info, root, password, wrongPasswordMessage));

            // Other versions are read again from the file system by the POI classes.
            Decryptor decryptor = Decryptor.getInstance(new EncryptionInfo(fileSystem));
            if (!decryptor.verifyPassword(password))
                throw new EncryptionException(wrongPasswordMessage);

            try (InputStream data = decryptor.getDataStream(fileSystem)) {
                // The bytes are copied into memory so the result outlives the file system that
                // this try closes.
                return new ByteArrayInputStream(data.readAllBytes());
            }
        } catch (GeneralSecurityException | EncryptedDocumentException e) {
            // Crypto failures become the unchecked EncryptionException. IOException passes through
            // unchanged.
            throw new EncryptionException(e.getMessage(), e);
        }
    }

    /**
     * Agile encryption: after the version and the reserved flags the EncryptionInfo stream is an XML
     * document with the key data and, per key encryptor, the password-encrypted key.
     */
    private static byte[] decryptAgile(byte[] info, DirectoryNode root, String password, String wrongPasswordMessage) throws IOException, GeneralSecurityException {
        Element encryption = parse(info);
        Element keyData = firstElement(encryption, ENCRYPTION_NAMESPACE, "keyData");
        // Only the first password key encryptor is used.
        Element encryptedKey = firstElement(encryption, PASSWORD_NAMESPACE, "encryptedKey");

        // The password hash is the salted hash of the password, rehashed spinCount times with the
        // iteration number in front.
        MessageDigest digest = digest(encryptedKey);
        digest.update(base64(encryptedKey, "saltValue"));
        // digest also resets the digest, so this is hash(salt + password). The password is
        // UTF-16LE: "ab" becomes 61 00 62 00. A null password throws NullPointerException here.
        byte[] passwordHash = digest.digest(password.getBytes(StandardCharsets.UTF_16LE));
        byte[] iteration = new byte[4];
        int spinCount = integer(encryptedKey, "spinCount");
        for (int i = 0; i < spinCount; i++) {
            // Each round hashes the 4-byte little-endian round number followed by the previous
            // hash. A spinCount of 0 or less keeps the first hash.
            LittleEndian.putInt(iteration, 0, i);
            digest.update(iteration);
            passwordHash = digest.digest(passwordHash);
        }

        byte[] verifierInput = decryptKeyValue(encryptedKey, passwordHash, VERIFIER_INPUT_BLOCK, "encryptedVerifierHashInput");
        byte[] verifierHash = decryptKeyValue(encryptedKey, passwordHash, VERIFIER_VALUE_BLOCK, "encryptedVerifierHashValue");
        // Decrypted values keep the cipher's block length, so they are cut to saltSize and
        // hashSize before the comparison.
        byte[] expectedHash = digest(encryptedKey).digest(Arrays.copyOf(verifierInput, integer(encryptedKey, "saltSize")));
        if (!MessageDigest.isEqual(expectedHash, Arrays.copyOf(verifierHash, integer(encryptedKey, "hashSize"))))
            throw new EncryptionException(wrongPasswordMessage);

        // The key is cut to keyBits / 8 bytes, for example 32 bytes for 256 bits.
        byte[] secretKey = Arrays.copyOf(decryptKeyValue(encryptedKey, passwordHash, KEY_VALUE_BLOCK, "encryptedKeyValue"),
                integer(keyData, "keyBits") / 8);

        return decryptPackage(root, keyData, secretKey);
    }

    /**
     * Each key value is encrypted with a key made from the password hash and its own block key; the
     * initialization vector is the key encryptor's salt.
     */
    private static byte[] decryptKeyValue(Element encryptedKey, byte[] passwordHash, byte[] blockKey, String attribute) throws GeneralSecurityException {
        MessageDigest digest = digest(encryptedKey);
        digest.update(passwordHash);
        // The key is hash(passwordHash + blockKey) fitted to keyBits / 8 bytes: a 64-byte SHA-512
        // hash is cut to 32 for a 256-bit key.
        byte[] key = resize(digest.digest(blockKey), integer(encryptedKey, "keyBits") / 8);
        // The salt fitted to blockSize, 16 bytes for AES, is the initialization vector.
        byte[] iv = resize(base64(encryptedKey, "saltValue"), integer(encryptedKey, "blockSize"));

        byte[] value = base64(encryptedKey, attribute);
        return cipher(encryptedKey, key, iv).doFinal(value);
    }

    /**
     * The EncryptedPackage stream starts with the package size as a 64-bit integer; segment i is
     * decrypted with the hash of the key data salt and i as its initialization vector.
     */
    private static byte[] decryptPackage(DirectoryNode root, Element keyData, byte[] secretKey) throws IOException, GeneralSecurityException {
        byte[] salt = base64(keyData, "saltValue");
        int blockSize = integer(keyData, "blockSize");

        try (DocumentInputStream data = root.createDocumentInputStream(ENCRYPTED_PACKAGE)) {
            // DocumentInputStream reads little-endian, matching the stored size. The 8 size bytes
            // are not part of any segment.
            long size = data.readLong();
            // Larger sizes cannot fit in a Java array, and the limit stays a few bytes below the
            // largest length.
            if (size < 0 || size > Integer.MAX_VALUE - 8)
                throw new EncryptionException("The encrypted package size is not valid.");

            // A size of 0 gives an empty result, and the loop below never runs.
            byte[] result = new byte[(int) size];
            byte[] segment = new byte[SEGMENT_LENGTH];
            byte[] index = new byte[4];
            int offset = 0;

            // The loop ends once size bytes are filled, and any data after them is not read.
            for (int i = 0; offset < result.length; i++) {
                int length = IOUtils.readFully(data, segment);
                // CBC without padding needs whole blocks, so a short last read is rounded down:
                // 1000 bytes with 16-byte blocks become 992. A read of -1 at end of stream stays
                // negative and fails below.
                length -= Math.max(length, 0) % blockSize;
                if (length <= 0)
                    throw new EncryptionException("The encrypted package is shorter than its size.");

                LittleEndian.putInt(index, 0, i);
                MessageDigest digest = digest(keyData);
                digest.update(salt);
                // The initialization vector for segment i is hash(salt + i as 4 little-endian
                // bytes), fitted to blockSize.
                byte[] iv = resize(digest.digest(index), blockSize);

                byte[] plain = cipher(keyData, secretKey, iv).doFinal(segment, 0, length);
                // The last segment can hold more than the bytes left, so only the part within size
                // is kept.
                int count = Math.min(plain.length, result.length - offset);
                System.arraycopy(plain, 0, result, offset, count);
                offset += count;
            }

            return result;
        }
    }

    private static Element parse(byte[] info) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // A DOCTYPE makes parsing fail, which becomes an EncryptionException below.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.setExpandEntityReferences(false);
            // The first 8 bytes, the version and reserved flags, come before the XML.
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(info, 8, info.length - 8)).getDocumentElement();
        } catch (ParserConfigurationException | SAXException e) {
            throw new EncryptionException("The encryption information cannot be read: " + e.getMessage(), e);
        }
    }

    private static Element firstElement(Element parent, String namespace, String localName) {
        NodeList elements = parent.getElementsByTagNameNS(namespace, localName);
        if (elements.getLength() == 0)
            throw new EncryptionException("The encryption information has no " + localName + " element.");
        return (Element) elements.item(0);
    }

    private static byte[] base64(Element element, String attribute) {
        // The MIME decoder ignores line breaks inside the attribute value.
        return Base64.getMimeDecoder().decode(element.getAttribute(attribute));
    }

    private static int integer(Element element, String attribute) {
        try {
            // A non-numeric attribute becomes an EncryptionException instead of a
            // NumberFormatException.
            return Integer.parseInt(element.getAttribute(attribute).trim());
        } catch (NumberFormatException e) {
            throw new EncryptionException("The encryption attribute " + attribute + " is not a number.", e);
        }
    }

    /**
     * Hash names are written like SHA512 or SHA1; the JDK names them SHA-512 and SHA-1.
     */
    private static MessageDigest digest(Element element) throws GeneralSecurityException {
        String name = element.getAttribute("hashAlgorithm");
        // SHA512 becomes SHA-512, while SHA-1 and names such as MD5 pass unchanged.
        if (name.startsWith("SHA") && !name.startsWith("SHA-"))
            name = "SHA-" + name.substring(3);
        return MessageDigest.getInstance(name);
    }

    private static Cipher cipher(Element element, byte[] key, byte[] iv) throws GeneralSecurityException {
        String algorithm;
        switch (element.getAttribute("cipherAlgorithm")) {
            case "AES":
                algorithm = "AES";
                break;
            case "DES":
                algorithm = "DES";
                break;
            case "3DES":
                algorithm = "DESede";
                break;
            case "RC2":
                algorithm = "RC2";
                break;
            default:
                throw new EncryptionException("The cipher " + element.getAttribute("cipherAlgorithm") + " is not supported.");
        }

        // Cipher feedback in this format works on 8-bit segments.
        String chaining = "ChainingModeCFB".equals(element.getAttribute("cipherChaining")) ? "CFB8" : "CBC";
        // With NoPadding, CBC input must be whole blocks, which is why decryptPackage rounds
        // segment lengths down. Any chaining value other than ChainingModeCFB uses CBC.
        Cipher cipher = Cipher.getInstance(algorithm + "/" + chaining + "/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, algorithm), new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * Truncates a hash to the wanted length, or pads it with 0x36 bytes.
     */
    private static byte[] resize(byte[] value, int length) {
        byte[] result = Arrays.copyOf(value, length);
        if (length > value.length)
            Arrays.fill(result, value.length, length, (byte) 0x36);
        return result;
    }
}
