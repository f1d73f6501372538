/*
 * Declares an empty class with no fields, methods or state.
 */
package com.miretia.spreadsheet.internal.opendocument;

/**
 * Without an access modifier, only code in this package can reference it.
 */
class OpenDocumentHelpers
{

}
