package com.miretia.spreadsheet;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The licence check, in a JVM where the free key is never set: a workbook cannot be used without
 * a key, nor with a key that the check does not accept.
 */
class LicenceNotSetTest {

    @Test
    void workbookNeedsAKeyThatPassesTheCheck() {
        // No key has been set in this JVM, so both construction and loading fail; the message must
        // name the free key so the user learns how to proceed.
        RuntimeException noKey = assertThrows(RuntimeException.class, ExcelFile::new);
        assertTrue(noKey.getMessage().contains("FREE-LIMITED-KEY"), noKey.getMessage());
        assertThrows(RuntimeException.class, () -> ExcelFile.load("examples/sample.csv"));

        // A key in the standard layout whose signature was not made by the key's owner.
        SpreadsheetInfo.setLicense("SN-2020Jun11-AB" + "QUJDREVGR0hJSktMTU5PUFFSU1RVVldYWVo0NTY3ODkwMTIz" + "A");
        // A key in the right layout is not enough: the signature check rejects it with its own
        // message, distinct from the missing-key one.
        RuntimeException forged = assertThrows(RuntimeException.class, ExcelFile::new);
        assertTrue(forged.getMessage().startsWith("The serial key is not valid."), forged.getMessage());
    }
}
