/*
 * Distinguishes three kinds of document properties: core, app and custom.
 */
package com.miretia.spreadsheet.internal.openxml;

enum DocumentPropertiesType
{
	CORE, APP, CUSTOM
}
