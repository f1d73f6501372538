/*
 * Checks a serial key held by the instance and, on success, reports licensed or unlicensed status
 * through a callback and returns a triple of ints. setSerialKey must run first. validate picks a
 * path by the key's last character. 'A' and 'B' keys are split into a product part and a base 64
 * signature, checked against the block list, verified with SignatureVerifier, then checked for
 * product code and support period; 'B' keys are also checked for expiry. 'Y' keys report
 * unlicensed, and any failed check throws RuntimeException.
 */
package com.miretia.internal.zzb;

import com.miretia.internal.core.zzak;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzbb;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.regex.Pattern;

public class SerialKeyValidator {
    /** List of blocked product keys */
    private static final List<String> BLOCKED_KEYS =
            Collections.emptyList();

    /** Length of product part of standard key */
    private static final int PRODUCT_KEY_LENGTH = 18;

    /** Set by setSerialKey, which can set the serial key only once */
    private String _serialKey;

    public void setSerialKey(String value) {
        // A repeated call throws unless zzaw.zzaInternal accepts the stored and the new value; a
        // null value on the first call fails at replace with NullPointerException.
        if (_serialKey != null && !zzaw.zzaInternal(_serialKey, value)) {
            throw new RuntimeException("The serial key can be set only once.");
        }

        // Normalize Unicode hyphens to ASCII dashes.
        _serialKey = value.replace('\u2010', '-');
    }

    // Validates the serial key against the product code and version date; returns null when no key is set.
    public zzbb<Integer, Integer, Integer> validate(
            String productCode,
            String versionDate,
            Consumer<Boolean> licenseStatusSetter)
    {
        if (zzaw.zzaInternal(_serialKey))
            return null;

        // A key of four groups of four alphanumerics, such as "AB12-CD34-EF56-GH78", is caught
        // here before the switch, because its last character could otherwise send it down the 'A',
        // 'B' or 'Y' path.
        if (isOlderFormatKey())
            throw new RuntimeException("The serial key \"" + _serialKey +
                    "\" is not valid. You are probably using serial key for an older version of the product." +
                    " Please purchase an updated license to use this product.");

        switch (_serialKey.charAt(_serialKey.length() - 1)) {
            case 'A':
                return validateStandardKey(productCode, versionDate, licenseStatusSetter);
            case 'B':
                return validateExtendedKey(productCode, versionDate, licenseStatusSetter);
            case 'Y':
                // Trial key: reports an unlicensed status.
                return createUnlicensedResult(licenseStatusSetter);
            default:
                invalidKeyError();
                // invalidKeyError always throws, so this return is never reached.
                return null; // Make compiler happy by returning null
        }
    }

    private boolean isOlderFormatKey() {
        return Pattern.matches("[a-zA-Z0-9]{4}-[a-zA-Z0-9]{4}-[a-zA-Z0-9]{4}-[a-zA-Z0-9]{4}", _serialKey);
    }

    private zzbb<Integer, Integer, Integer> validateStandardKey(
            String productCode, String versionDate, Consumer<Boolean> licenseStatusSetter)
    {
        // With the 18-character product part and the final type character removed, a 50-character
        // key leaves 31 characters of signature.
        if (_serialKey.length() < 50) {
            invalidKeyError();
        }

        String productKey = _serialKey.substring(0, PRODUCT_KEY_LENGTH);
        // The signature runs up to, but not including, the last character. For a 50-character key
        // it takes indexes 18 to 48, and index 49 holds the 'A' used for dispatch.
        String signature = _serialKey.substring(PRODUCT_KEY_LENGTH, _serialKey.length() - 1);

        checkNotBlocked(productKey);
        verifySignature(productKey, signature);

        // Splitting happens only after the signature has been verified. Group 0 must equal the
        // product code, and group 1 is the support start date in yyyyMMMdd form.
        String[] productParts = productKey.split("-");
        checkProduct(productParts[0], productCode);
        checkSupportPeriod(productParts[1], versionDate);

        return createLicensedResult(licenseStatusSetter);
    }

    private zzbb<Integer, Integer, Integer> validateExtendedKey(
            String productCode, String versionDate, Consumer<Boolean> licenseStatusSetter)
    {
        if (_serialKey.length() < 50) {
            invalidKeyError();
        }

        // Extended keys carry a 28-character product part with a third dash-separated group, the
        // expiry date. For a 50-character key, 21 characters of signature remain.
        String productKey = _serialKey.substring(0, 28);
        String signature = _serialKey.substring(28, _serialKey.length() - 1);

        checkNotBlocked(productKey);
        verifySignature(productKey, signature);

        String[] productParts = productKey.split("-");
        checkProduct(productParts[0], productCode);
        checkSupportPeriod(productParts[1], versionDate);
        checkNotExpired(productParts[2]);

        return createLicensedResult(licenseStatusSetter);
    }

    private void verifySignature(String productKey, String signature) {
        // verify turns any exception, including bad base 64, into false, so every such failure
        // ends as the generic invalid-key error.
        if (!SignatureVerifier.verify(productKey, signature)) {
            invalidKeyError();
        }
    }

    private void checkNotBlocked(String productKey) {
        // Matches the exact product part, so the dash groups must be identical.
        if (BLOCKED_KEYS.contains(productKey))
            throw new RuntimeException("The serial key is not valid.");
    }

    private void invalidKeyError() {
        throw new RuntimeException("The serial key is not valid. Valid serial key" +
                " has multiple groups of alphanumeric characters, separated with dashes.");
    }

    private void checkProduct(String keyProduct, String currentProduct) {
        if (!zzaw.zzaInternal(keyProduct, currentProduct)) {
            throw new RuntimeException("The serial key is not valid." +
                    " The serial key is for a different product.");
        }
    }

    private void checkSupportPeriod(String keyDate, String currentDate) {
        // Date comparison (license support)
        //noinspection SpellCheckingInspection
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMMdd", Locale.ROOT);

        // Both strings need a four-digit year, a three-letter English month abbreviation and a
        // two-digit day; any other form throws DateTimeParseException.
        LocalDate keyLocalDate = LocalDate.parse(keyDate, formatter);
        LocalDate currentLocalDate = LocalDate.parse(currentDate, formatter);

        // until counts only whole months. A version date 18 months and 30 days after the key date
        // gives 18 and passes, while 19 full months gives 19 and throws. A version date before the
        // key date gives a negative count and passes.
        long months = keyLocalDate.until(currentLocalDate, ChronoUnit.MONTHS);

        if (months > 18) {
            throw new RuntimeException("The serial key is not valid." +
                    " The support period for your license key has ended." +
                    " Please purchase an updated license or use an older version.");
        }
    }

    private void checkNotExpired(String productKeyExtendedDate) {
        //noinspection SpellCheckingInspection
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMMdd", Locale.ROOT);

        // The comparison uses today in the system default time zone, and isAfter is strict, so the
        // key still passes on the expiry day itself.
        LocalDate expirationDate = LocalDate.parse(productKeyExtendedDate, formatter);

        // Product key is expired if the current time is later than the expiration date
        if (LocalDate.now().isAfter(expirationDate)) {
            throw new RuntimeException("The serial key is not valid. License expired.");
        }
    }

    private zzbb<Integer, Integer, Integer> createLicensedResult(Consumer<Boolean> licenseStatusSetter)
    {
        // The status callback runs only after every check has passed, and before the result values
        // are built.
        licenseStatusSetter.accept(true);

        int encoded0 = zzak.zzaInternal(111, 12567);
        int encoded1 = encoded0 + 23 * zzak.zzaInternal(3, 1796);
        // This is int arithmetic, so a large encoded0 wraps around instead of failing.
        int encoded2 = encoded0 * 31 + encoded1;
        return new zzbb<>(encoded0, encoded1, encoded2);
    }

    private zzbb<Integer, Integer, Integer> createUnlicensedResult(Consumer<Boolean> licenseStatusSetter) {
        // The trial path reports false and skips all key checks except the older-format test.
        licenseStatusSetter.accept(false);

        int encoded0 = zzak.zzaInternal(1112, 12567);
        int encoded1 = encoded0 - 150;
        int encoded2 = zzak.zzaInternal(123, 2447);
        return new zzbb<>(encoded0, encoded1, encoded2);
    }
}
