/*
 * Translates Windows LCID numbers into java.util.Locale values through a fixed table from integer
 * LCID to a dash-separated tag string, built once by the static initializer. forLcid needs an
 * exact key and throws when it is missing. forLowByteLcid keeps only the low 8 bits, prefers the
 * entry whose key equals that byte, falls back to a scan of the map, and returns null when nothing
 * matches. Both hand the stored tag to forTag, which splits it or parses it as a language tag to
 * build the Locale. After class initialization the table is only read.
 */
package com.miretia.internal.core;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/// Maps Windows LCIDs to locales.
public final class LcidLocales {
    /**
     * Key is the full LCID; value is a tag string that forTag turns into a Locale. Only the static
     * block below fills it, during class initialization, and nothing in this class writes to it
     * afterwards, so every later read sees the complete table. Every value put is a non-null
     * string, so a null from get always means the key is absent.
     */
    private static Map<Integer, String> lcidToTag = new HashMap<>();

    static {
        // Entries are grouped by low byte. Usually a neutral key equals that byte, e.g. 0x0009
        // "en". Specific keys such as 0x0409 "en-US" and 0x0809 "en-GB" differ in their higher
        // bits. Some groups also have script or neutral keys with a high byte of 0x78 or 0x7C.
        // forLowByteLcid depends on this grouping, and a repeated key would silently replace the
        // earlier value.
        lcidToTag.put(0x007F, "");
        lcidToTag.put(0x0036, "af");
        lcidToTag.put(0x0436, "af-ZA");
        lcidToTag.put(0x001C, "sq");
        lcidToTag.put(0x041C, "sq-AL");
        lcidToTag.put(0x0084, "gsw");
        lcidToTag.put(0x0484, "gsw-FR");
        lcidToTag.put(0x005E, "am");
        lcidToTag.put(0x045E, "am-ET");
        lcidToTag.put(0x0001, "ar");
        lcidToTag.put(0x1401, "ar-DZ");
        lcidToTag.put(0x3C01, "ar-BH");
        lcidToTag.put(0x0C01, "ar-EG");
        lcidToTag.put(0x0801, "ar-IQ");
        lcidToTag.put(0x2C01, "ar-JO");
        lcidToTag.put(0x3401, "ar-KW");
        lcidToTag.put(0x3001, "ar-LB");
        lcidToTag.put(0x1001, "ar-LY");
        lcidToTag.put(0x1801, "ar-MA");
        lcidToTag.put(0x2001, "ar-OM");
        lcidToTag.put(0x4001, "ar-QA");
        lcidToTag.put(0x0401, "ar-SA");
        lcidToTag.put(0x2801, "ar-SY");
        lcidToTag.put(0x1C01, "ar-TN");
        lcidToTag.put(0x3801, "ar-AE");
        lcidToTag.put(0x2401, "ar-YE");
        lcidToTag.put(0x002B, "hy");
        lcidToTag.put(0x042B, "hy-AM");
        lcidToTag.put(0x004D, "as");
        lcidToTag.put(0x044D, "as-IN");
        // forLowByteLcid(0x082C) keeps low byte 0x2C and returns the neutral 0x002C "az" entry,
        // not "az-Cyrl"; only forLcid reaches the script entries.
        lcidToTag.put(0x742C, "az-Cyrl");
        lcidToTag.put(0x082C, "az-Cyrl-AZ");
        lcidToTag.put(0x002C, "az");
        lcidToTag.put(0x782C, "az-Latn");
        lcidToTag.put(0x042C, "az-Latn-AZ");
        lcidToTag.put(0x0045, "bn");
        lcidToTag.put(0x0845, "bn-BD");
        lcidToTag.put(0x0445, "bn-IN");
        lcidToTag.put(0x006D, "ba");
        lcidToTag.put(0x046D, "ba-RU");
        lcidToTag.put(0x002D, "eu");
        lcidToTag.put(0x042D, "eu-ES");
        lcidToTag.put(0x0023, "be");
        lcidToTag.put(0x0423, "be-BY");
        // Bosnian keys share low byte 0x1A with the Croatian and Serbian entries, so
        // forLowByteLcid(0x141A) returns the neutral 0x001A "hr" entry. The "bs" key 0x781A and
        // the "sr" key 0x7C1A are reached only through forLcid.
        lcidToTag.put(0x641A, "bs-Cyrl");
        lcidToTag.put(0x201A, "bs-Cyrl-BA");
        lcidToTag.put(0x681A, "bs-Latn");
        lcidToTag.put(0x781A, "bs");
        lcidToTag.put(0x141A, "bs-Latn-BA");
        lcidToTag.put(0x007E, "br");
        lcidToTag.put(0x047E, "br-FR");
        lcidToTag.put(0x0002, "bg");
        lcidToTag.put(0x0402, "bg-BG");
        lcidToTag.put(0x0055, "my");
        lcidToTag.put(0x0455, "my-MM");
        lcidToTag.put(0x0003, "ca");
        lcidToTag.put(0x0403, "ca-ES");
        lcidToTag.put(0x0092, "ku");
        lcidToTag.put(0x7C92, "ku-Arab");
        lcidToTag.put(0x0492, "ku-Arab-IQ");
        lcidToTag.put(0x005C, "chr");
        lcidToTag.put(0x7C5C, "chr-Cher");
        lcidToTag.put(0x045C, "chr-Cher-US");
        // The key equal to low byte 0x04 holds "zh-Hans", so forLowByteLcid(0x0404) returns
        // language zh with script Hans rather than the "zh" entry under 0x7804.
        lcidToTag.put(0x0004, "zh-Hans");
        lcidToTag.put(0x7804, "zh");
        lcidToTag.put(0x0804, "zh-CN");
        lcidToTag.put(0x1004, "zh-SG");
        lcidToTag.put(0x7C04, "zh-Hant");
        lcidToTag.put(0x0C04, "zh-HK");
        lcidToTag.put(0x1404, "zh-MO");
        lcidToTag.put(0x0404, "zh-TW");
        lcidToTag.put(0x0083, "co");
        lcidToTag.put(0x0483, "co-FR");
        lcidToTag.put(0x001A, "hr");
        lcidToTag.put(0x041A, "hr-HR");
        lcidToTag.put(0x101A, "hr-BA");
        lcidToTag.put(0x0005, "cs");
        lcidToTag.put(0x0405, "cs-CZ");
        lcidToTag.put(0x0006, "da");
        lcidToTag.put(0x0406, "da-DK");
        lcidToTag.put(0x008C, "prs");
        lcidToTag.put(0x048C, "prs-AF");
        lcidToTag.put(0x0065, "dv");
        lcidToTag.put(0x0465, "dv-MV");
        lcidToTag.put(0x0013, "nl");
        lcidToTag.put(0x0813, "nl-BE");
        lcidToTag.put(0x0413, "nl-NL");
        // This group has only a specific entry and no neutral key with low byte 0x51.
        // forLowByteLcid(0x51) returns the neutral "bo" instead, which shares that low byte.
        lcidToTag.put(0x0C51, "dz-BT");
        lcidToTag.put(0x0009, "en");
        lcidToTag.put(0x0C09, "en-AU");
        lcidToTag.put(0x2809, "en-BZ");
        lcidToTag.put(0x1009, "en-CA");
        // A three-digit region: forTag gives language en with country "029"; "es-419" below works
        // the same way.
        lcidToTag.put(0x2409, "en-029");
        lcidToTag.put(0x3C09, "en-HK");
        lcidToTag.put(0x4009, "en-IN");
        lcidToTag.put(0x1809, "en-IE");
        lcidToTag.put(0x2009, "en-JM");
        lcidToTag.put(0x4409, "en-MY");
        lcidToTag.put(0x1409, "en-NZ");
        lcidToTag.put(0x3409, "en-PH");
        lcidToTag.put(0x4809, "en-SG");
        lcidToTag.put(0x1C09, "en-ZA");
        lcidToTag.put(0x2C09, "en-TT");
        lcidToTag.put(0x0809, "en-GB");
        lcidToTag.put(0x0409, "en-US");
        lcidToTag.put(0x3009, "en-ZW");
        lcidToTag.put(0x0025, "et");
        lcidToTag.put(0x0425, "et-EE");
        lcidToTag.put(0x0038, "fo");
        lcidToTag.put(0x0438, "fo-FO");
        lcidToTag.put(0x0064, "fil");
        lcidToTag.put(0x0464, "fil-PH");
        lcidToTag.put(0x000B, "fi");
        lcidToTag.put(0x040B, "fi-FI");
        lcidToTag.put(0x000C, "fr");
        lcidToTag.put(0x080C, "fr-BE");
        lcidToTag.put(0x2C0C, "fr-CM");
        lcidToTag.put(0x0C0C, "fr-CA");
        lcidToTag.put(0x240C, "fr-CD");
        lcidToTag.put(0x300C, "fr-CI");
        lcidToTag.put(0x040C, "fr-FR");
        lcidToTag.put(0x3C0C, "fr-HT");
        lcidToTag.put(0x140C, "fr-LU");
        lcidToTag.put(0x340C, "fr-ML");
        lcidToTag.put(0x380C, "fr-MA");
        lcidToTag.put(0x180C, "fr-MC");
        lcidToTag.put(0x200C, "fr-RE");
        lcidToTag.put(0x280C, "fr-SN");
        lcidToTag.put(0x100C, "fr-CH");
        lcidToTag.put(0x0062, "fy");
        lcidToTag.put(0x0462, "fy-NL");
        lcidToTag.put(0x0067, "ff");
        lcidToTag.put(0x7C67, "ff-Latn");
        lcidToTag.put(0x0867, "ff-Latn-SN");
        lcidToTag.put(0x0056, "gl");
        lcidToTag.put(0x0456, "gl-ES");
        lcidToTag.put(0x0037, "ka");
        lcidToTag.put(0x0437, "ka-GE");
        lcidToTag.put(0x0007, "de");
        lcidToTag.put(0x0C07, "de-AT");
        lcidToTag.put(0x0407, "de-DE");
        lcidToTag.put(0x1407, "de-LI");
        lcidToTag.put(0x1007, "de-LU");
        lcidToTag.put(0x0807, "de-CH");
        lcidToTag.put(0x0008, "el");
        lcidToTag.put(0x0408, "el-GR");
        lcidToTag.put(0x006F, "kl");
        lcidToTag.put(0x046F, "kl-GL");
        lcidToTag.put(0x0074, "gn");
        lcidToTag.put(0x0474, "gn-PY");
        lcidToTag.put(0x0047, "gu");
        lcidToTag.put(0x0447, "gu-IN");
        lcidToTag.put(0x0068, "ha");
        lcidToTag.put(0x7C68, "ha-Latn");
        lcidToTag.put(0x0468, "ha-Latn-NG");
        lcidToTag.put(0x0075, "haw");
        lcidToTag.put(0x0475, "haw-US");
        lcidToTag.put(0x000D, "he");
        lcidToTag.put(0x040D, "he-IL");
        lcidToTag.put(0x0039, "hi");
        lcidToTag.put(0x0439, "hi-IN");
        lcidToTag.put(0x000E, "hu");
        lcidToTag.put(0x040E, "hu-HU");
        lcidToTag.put(0x000F, "is");
        lcidToTag.put(0x040F, "is-IS");
        lcidToTag.put(0x0070, "ig");
        lcidToTag.put(0x0470, "ig-NG");
        lcidToTag.put(0x0021, "id");
        lcidToTag.put(0x0421, "id-ID");
        lcidToTag.put(0x005D, "iu");
        lcidToTag.put(0x7C5D, "iu-Latn");
        lcidToTag.put(0x085D, "iu-Latn-CA");
        lcidToTag.put(0x785D, "iu-Cans");
        lcidToTag.put(0x045D, "iu-Cans-CA");
        lcidToTag.put(0x003C, "ga");
        lcidToTag.put(0x083C, "ga-IE");
        lcidToTag.put(0x0010, "it");
        lcidToTag.put(0x0410, "it-IT");
        lcidToTag.put(0x0810, "it-CH");
        lcidToTag.put(0x0011, "ja");
        lcidToTag.put(0x0411, "ja-JP");
        lcidToTag.put(0x004B, "kn");
        lcidToTag.put(0x044B, "kn-IN");
        lcidToTag.put(0x0060, "ks");
        // This tag has a script part but no region, so forTag yields language ks, script Arab and
        // an empty country.
        lcidToTag.put(0x0460, "ks-Arab");
        lcidToTag.put(0x003F, "kk");
        lcidToTag.put(0x043F, "kk-KZ");
        lcidToTag.put(0x0053, "km");
        lcidToTag.put(0x0453, "km-KH");
        lcidToTag.put(0x0086, "quc");
        lcidToTag.put(0x0486, "quc-Latn-GT");
        lcidToTag.put(0x0087, "rw");
        lcidToTag.put(0x0487, "rw-RW");
        lcidToTag.put(0x0041, "sw");
        lcidToTag.put(0x0441, "sw-KE");
        lcidToTag.put(0x0057, "kok");
        lcidToTag.put(0x0457, "kok-IN");
        lcidToTag.put(0x0012, "ko");
        lcidToTag.put(0x0412, "ko-KR");
        lcidToTag.put(0x0040, "ky");
        lcidToTag.put(0x0440, "ky-KG");
        lcidToTag.put(0x0054, "lo");
        lcidToTag.put(0x0454, "lo-LA");
        lcidToTag.put(0x0026, "lv");
        lcidToTag.put(0x0426, "lv-LV");
        lcidToTag.put(0x0027, "lt");
        lcidToTag.put(0x0427, "lt-LT");
        // 0x7C2E has low byte 0x2E, so forLowByteLcid(0x082E) returns the 0x002E entry "dsb or
        // hsb" instead of "dsb".
        lcidToTag.put(0x7C2E, "dsb");
        lcidToTag.put(0x082E, "dsb-DE");
        lcidToTag.put(0x006E, "lb");
        lcidToTag.put(0x046E, "lb-LU");
        lcidToTag.put(0x002F, "mk");
        lcidToTag.put(0x042F, "mk-MK");
        lcidToTag.put(0x003E, "ms");
        lcidToTag.put(0x083E, "ms-BN");
        lcidToTag.put(0x043E, "ms-MY");
        lcidToTag.put(0x004C, "ml");
        lcidToTag.put(0x044C, "ml-IN");
        lcidToTag.put(0x003A, "mt");
        lcidToTag.put(0x043A, "mt-MT");
        lcidToTag.put(0x0081, "mi");
        lcidToTag.put(0x0481, "mi-NZ");
        lcidToTag.put(0x007A, "arn");
        lcidToTag.put(0x047A, "arn-CL");
        lcidToTag.put(0x004E, "mr");
        lcidToTag.put(0x044E, "mr-IN");
        lcidToTag.put(0x007C, "moh");
        lcidToTag.put(0x047C, "moh-CA");
        lcidToTag.put(0x0050, "mn");
        lcidToTag.put(0x7850, "mn-Cyrl");
        lcidToTag.put(0x0450, "mn-MN");
        lcidToTag.put(0x7C50, "mn-Mong");
        lcidToTag.put(0x0850, "mn-Mong-CN");
        lcidToTag.put(0x0C50, "mn-Mong-MN");
        lcidToTag.put(0x0061, "ne");
        lcidToTag.put(0x0861, "ne-IN");
        lcidToTag.put(0x0461, "ne-NP");
        // forLowByteLcid on 0x0414 or 0x0814 gives the 0x0014 "no" entry, a one-part tag; "nb" and
        // "nn" come only from forLcid(0x7C14) and forLcid(0x7814).
        lcidToTag.put(0x0014, "no");
        lcidToTag.put(0x7C14, "nb");
        lcidToTag.put(0x0414, "nb-NO");
        lcidToTag.put(0x7814, "nn");
        lcidToTag.put(0x0814, "nn-NO");
        lcidToTag.put(0x0082, "oc");
        lcidToTag.put(0x0482, "oc-FR");
        lcidToTag.put(0x0048, "or");
        lcidToTag.put(0x0448, "or-IN");
        lcidToTag.put(0x0072, "om");
        lcidToTag.put(0x0472, "om-ET");
        lcidToTag.put(0x0063, "ps");
        lcidToTag.put(0x0463, "ps-AF");
        lcidToTag.put(0x0029, "fa");
        lcidToTag.put(0x0429, "fa-IR");
        lcidToTag.put(0x0015, "pl");
        lcidToTag.put(0x0415, "pl-PL");
        lcidToTag.put(0x0016, "pt");
        lcidToTag.put(0x0416, "pt-BR");
        lcidToTag.put(0x0816, "pt-PT");
        // These three pseudo-locale keys use low bytes 0xFE, 0x01 and 0xFF. 0x0501 shares low byte
        // 0x01 with the Arabic entries; forLowByteLcid(0x01) returns the neutral "ar" entry.
        lcidToTag.put(0x05FE, "qps-ploca");
        lcidToTag.put(0x0501, "qps-ploc");
        lcidToTag.put(0x09FF, "qps-plocm");
        lcidToTag.put(0x0046, "pa");
        lcidToTag.put(0x7C46, "pa-Arab");
        lcidToTag.put(0x0446, "pa-IN");
        lcidToTag.put(0x0846, "pa-Arab-PK");
        lcidToTag.put(0x006B, "quz");
        lcidToTag.put(0x046B, "quz-BO");
        lcidToTag.put(0x086B, "quz-EC");
        lcidToTag.put(0x0C6B, "quz-PE");
        lcidToTag.put(0x0018, "ro");
        lcidToTag.put(0x0818, "ro-MD");
        lcidToTag.put(0x0418, "ro-RO");
        lcidToTag.put(0x0017, "rm");
        lcidToTag.put(0x0417, "rm-CH");
        lcidToTag.put(0x0019, "ru");
        lcidToTag.put(0x0819, "ru-MD");
        lcidToTag.put(0x0419, "ru-RU");
        lcidToTag.put(0x0085, "sah");
        lcidToTag.put(0x0485, "sah-RU");
        lcidToTag.put(0x703B, "smn");
        lcidToTag.put(0x243B, "smn-FI");
        lcidToTag.put(0x7C3B, "smj");
        lcidToTag.put(0x103B, "smj-NO");
        lcidToTag.put(0x143B, "smj-SE");
        lcidToTag.put(0x003B, "se");
        lcidToTag.put(0x0C3B, "se-FI");
        lcidToTag.put(0x043B, "se-NO");
        lcidToTag.put(0x083B, "se-SE");
        lcidToTag.put(0x743B, "sms");
        lcidToTag.put(0x203B, "sms-FI");
        lcidToTag.put(0x783B, "sma");
        lcidToTag.put(0x183B, "sma-NO");
        lcidToTag.put(0x1C3B, "sma-SE");
        lcidToTag.put(0x004F, "sa");
        lcidToTag.put(0x044F, "sa-IN");
        lcidToTag.put(0x0091, "gd");
        lcidToTag.put(0x0491, "gd-GB");
        lcidToTag.put(0x6C1A, "sr-Cyrl");
        lcidToTag.put(0x1C1A, "sr-Cyrl-BA");
        lcidToTag.put(0x301A, "sr-Cyrl-ME");
        lcidToTag.put(0x281A, "sr-Cyrl-RS");
        lcidToTag.put(0x0C1A, "sr-Cyrl-CS");
        lcidToTag.put(0x701A, "sr-Latn");
        lcidToTag.put(0x7C1A, "sr");
        lcidToTag.put(0x181A, "sr-Latn-BA");
        lcidToTag.put(0x2C1A, "sr-Latn-ME");
        lcidToTag.put(0x241A, "sr-Latn-RS");
        lcidToTag.put(0x081A, "sr-Latn-CS");
        lcidToTag.put(0x006C, "nso");
        lcidToTag.put(0x046C, "nso-ZA");
        lcidToTag.put(0x0032, "tn");
        lcidToTag.put(0x0832, "tn-BW");
        lcidToTag.put(0x0432, "tn-ZA");
        lcidToTag.put(0x0059, "sd");
        lcidToTag.put(0x7C59, "sd-Arab");
        lcidToTag.put(0x0859, "sd-Arab-PK");
        lcidToTag.put(0x005B, "si");
        lcidToTag.put(0x045B, "si-LK");
        lcidToTag.put(0x001B, "sk");
        lcidToTag.put(0x041B, "sk-SK");
        lcidToTag.put(0x0024, "sl");
        lcidToTag.put(0x0424, "sl-SI");
        lcidToTag.put(0x0077, "so");
        lcidToTag.put(0x0477, "so-SO");
        lcidToTag.put(0x0030, "st");
        lcidToTag.put(0x0430, "st-ZA");
        lcidToTag.put(0x000A, "es");
        lcidToTag.put(0x2C0A, "es-AR");
        lcidToTag.put(0x200A, "es-VE");
        lcidToTag.put(0x400A, "es-BO");
        lcidToTag.put(0x340A, "es-CL");
        lcidToTag.put(0x240A, "es-CO");
        lcidToTag.put(0x140A, "es-CR");
        lcidToTag.put(0x5C0A, "es-CU");
        lcidToTag.put(0x1C0A, "es-DO");
        lcidToTag.put(0x300A, "es-EC");
        lcidToTag.put(0x440A, "es-SV");
        lcidToTag.put(0x100A, "es-GT");
        lcidToTag.put(0x480A, "es-HN");
        lcidToTag.put(0x580A, "es-419");
        lcidToTag.put(0x080A, "es-MX");
        lcidToTag.put(0x4C0A, "es-NI");
        lcidToTag.put(0x180A, "es-PA");
        lcidToTag.put(0x3C0A, "es-PY");
        lcidToTag.put(0x280A, "es-PE");
        lcidToTag.put(0x500A, "es-PR");
        // forLcid(0x040A) gives es_ES with variant tradnl, while forLcid(0x0C0A) gives es_ES
        // without a variant; both fall to "es" under forLowByteLcid.
        lcidToTag.put(0x040A, "es-ES_tradnl");
        lcidToTag.put(0x0C0A, "es-ES");
        lcidToTag.put(0x540A, "es-US");
        lcidToTag.put(0x380A, "es-UY");
        lcidToTag.put(0x001D, "sv");
        lcidToTag.put(0x081D, "sv-FI");
        lcidToTag.put(0x041D, "sv-SE");
        lcidToTag.put(0x005A, "syr");
        lcidToTag.put(0x045A, "syr-SY");
        lcidToTag.put(0x0028, "tg");
        lcidToTag.put(0x7C28, "tg-Cyrl");
        lcidToTag.put(0x0428, "tg-Cyrl-TJ");
        lcidToTag.put(0x005F, "tzm");
        lcidToTag.put(0x7C5F, "tzm-Latn");
        lcidToTag.put(0x085F, "tzm-Latn-DZ");
        lcidToTag.put(0x0049, "ta");
        lcidToTag.put(0x0449, "ta-IN");
        lcidToTag.put(0x0849, "ta-LK");
        lcidToTag.put(0x0044, "tt");
        lcidToTag.put(0x0444, "tt-RU");
        lcidToTag.put(0x004A, "te");
        lcidToTag.put(0x044A, "te-IN");
        lcidToTag.put(0x001E, "th");
        lcidToTag.put(0x041E, "th-TH");
        lcidToTag.put(0x0051, "bo");
        lcidToTag.put(0x0451, "bo-CN");
        lcidToTag.put(0x0073, "ti");
        lcidToTag.put(0x0873, "ti-ER");
        lcidToTag.put(0x0473, "ti-ET");
        lcidToTag.put(0x0031, "ts");
        lcidToTag.put(0x0431, "ts-ZA");
        lcidToTag.put(0x001F, "tr");
        lcidToTag.put(0x041F, "tr-TR");
        lcidToTag.put(0x0042, "tk");
        lcidToTag.put(0x0442, "tk-TM");
        lcidToTag.put(0x0022, "uk");
        lcidToTag.put(0x0422, "uk-UA");
        lcidToTag.put(0x002E, "dsb or hsb");
        lcidToTag.put(0x042E, "hsb-DE");
        lcidToTag.put(0x0020, "ur");
        lcidToTag.put(0x0820, "ur-IN");
        lcidToTag.put(0x0420, "ur-PK");
        lcidToTag.put(0x0080, "ug");
        lcidToTag.put(0x0480, "ug-CN");
        lcidToTag.put(0x7843, "uz-Cyrl");
        lcidToTag.put(0x0843, "uz-Cyrl-UZ");
        lcidToTag.put(0x0043, "uz");
        lcidToTag.put(0x7C43, "uz-Latn");
        lcidToTag.put(0x0443, "uz-Latn-UZ");
        // Low byte 0x03 places this entry in the Catalan group; forLowByteLcid(0x03) returns the
        // neutral "ca" entry. Its three parts become language "ca", country "ES" and variant
        // "valencia".
        lcidToTag.put(0x0803, "ca-ES-valencia");
        lcidToTag.put(0x0033, "ve");
        lcidToTag.put(0x0433, "ve-ZA");
        lcidToTag.put(0x002A, "vi");
        lcidToTag.put(0x042A, "vi-VN");
        lcidToTag.put(0x0052, "cy");
        lcidToTag.put(0x0452, "cy-GB");
        lcidToTag.put(0x0088, "wo");
        lcidToTag.put(0x0488, "wo-SN");
        lcidToTag.put(0x0034, "xh");
        lcidToTag.put(0x0434, "xh-ZA");
        lcidToTag.put(0x0078, "ii");
        lcidToTag.put(0x0478, "ii-CN");
        lcidToTag.put(0x006A, "yo");
        lcidToTag.put(0x046A, "yo-NG");
        lcidToTag.put(0x0035, "zu");
        lcidToTag.put(0x0435, "zu-ZA");
    }

    /**
     * Private and empty, so no instance can be made from outside and the class is used only
     * through its static methods.
     */
    private LcidLocales() {
    }

    /**
     * Needs the exact key, so the higher bits matter: 0x0409 gives en_US while 0x0009 gives plain
     * en. Every key in the table is below 0x8000, so any value with a higher bit set, including
     * every negative int, is absent and throws.
     */
    public static Locale forLcid(int lcid) {
        String tag = lcidToTag.get(lcid);

        // A null here can only mean the key is absent, since no stored value is null.
        if (tag == null) {
            throw new IllegalArgumentException("Locale with given LCID doesn't exist");
        } else {
            // forTag builds the result, e.g. "en-US" gives language en and country US.
            return forTag(tag);
        }
    }

    /**
     * Picks the first entry whose LCID has the same low byte, so the sublanguage bits of the
     * argument are ignored. Example: 0x0409 & 0xff = 0x09, which matches 0x0009, 0x0409, 0x0809,
     * 0x0C09 and every other English key. The neutral entry whose key equals the low byte is
     * preferred; without one, the map's unspecified iteration order decides among several matches.
     * Unlike forLcid, an unmatched low byte yields null instead of an
     * exception, so callers must check for null.
     */
    public static Locale forLowByteLcid(int lcid) {
        // Masking with 0xff drops every higher bit, including the sign bits, so lowByte is always
        // in 0..255. For example, 0x0C0C gives 0x0C and -1 gives 0xFF.
        int lowByte = lcid & 0xff;
        // The int is boxed to match the Integer keys. A hit is the neutral entry keyed by the low
        // byte alone, and it wins over every specific entry. For example, 0x0C51 gives 0x51 and
        // returns "bo", not "dz-BT".
        String neutralTag = lcidToTag.get(lowByte);
        if (neutralTag != null) {
            return forTag(neutralTag);
        }

        // Reached only when no neutral key exists. In this table that holds for low bytes 0xFE and
        // 0xFF alone, each carried by a single key (0x05FE and 0x09FF), so the first match is the
        // same whatever the iteration order. For example, -1 masks to 0xFF and returns
        // "qps-plocm".
        for (Map.Entry<Integer, String> pair : lcidToTag.entrySet()) {
            if ((pair.getKey() & 0xff) == lowByte) {
                return forTag(pair.getValue());
            }
        }

        // Any other low byte, such as 0x90, matches no key and ends here with null.
        return null;
    }

    /**
     * Turns a stored tag into a Locale by BCP 47 rules, so a script part becomes the script.
     * Example: "az-Cyrl-AZ" gives language "az", script "Cyrl" and country "AZ".
     */
    private static Locale forTag(String tag) {
        // When zzaw.zzaInternal accepts the tag, the result is Locale.ROOT and the tag is never
        // split or parsed.
        if (zzaw.zzaInternal(tag)) {
            return Locale.ROOT;
        } else {
            // The limit of -1 keeps trailing empty strings, so the part count always matches the
            // number of dashes plus one. Tags without a dash, such as "dsb or hsb", stay whole and
            // become the language. The underscore in "es-ES_tradnl" is read as a separator, so
            // "tradnl" becomes the variant.
            String[] tagParts = tag.split("-", -1);
            // A one-part tag goes to the Locale constructor as the language, e.g. "en" gives
            // language en. Longer tags go to forLanguageTag after underscores become dashes, e.g.
            // "zh-Hant" gives script Hant and no country, and "qps-ploca" gives language qps with
            // variant ploca. forLanguageTag does not throw on a malformed subtag; it keeps what it
            // parsed before that point.
            return tagParts.length == 1 ? new Locale(tagParts[0]) : Locale.forLanguageTag(tag.replace('_', '-'));
        }
    }
}
