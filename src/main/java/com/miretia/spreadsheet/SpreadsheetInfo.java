package com.miretia.spreadsheet;

import com.miretia.internal.core.zzbb;
import com.miretia.spreadsheet.internal.zzas;
import com.miretia.spreadsheet.internal.zzaw;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides additional information about Spreadsheet library.
 */
public final class SpreadsheetInfo {

    private static final String productName = "MireTia.Spreadsheet for Java";
    private static List<FreeLimitReachedListener> freeLimitReachedListeners = new ArrayList<>();

    private static boolean freeLimitReached;
    private static String releaseDate = "2020Jun11";

    private static final com.miretia.internal.zzb.zza licenseManager = new com.miretia.internal.zzb.zza();

    /**
     * Gets the product name.
     *
     * @return Product name.
     */
    public static String getProductName() {
        return productName;
    }

    /**
     * Gets value indicating whether free limit has been reached.
     *
     * @return {@code True} if free limits were reached, otherwise {@code false}.
     */
    public static boolean isFreeLimitReached() {
        return freeLimitReached;
    }

    /**
     * Sets value indicating whether free limit has been reached.
     */
    public static void setFreeLimitReached(boolean freeLimitReached) {
        SpreadsheetInfo.freeLimitReached = freeLimitReached;
    }

    /**
     * Gets whether the serial key that was applied last is a licensed one; false in the free,
     * limited mode.
     */
    public static boolean zzbInternal() {
        return licenseManager.zzbInternal();
    }

    /**
     * Gets product version number.
     *
     * @return Product version number.
     */
    public static String getVersionNumber() {
        // The version's dots are dropped, for example "1.2.3" becomes "123".
        return getVersion().replace(".", "");
    }

    /**
     * Gets product version.
     *
     * @return Product version.
     */
    public static String getVersion() {
        return zzas.zzbInternal();
    }

    /**
     * Gets product title.
     *
     * @return Product title.
     */
    public static String getTitle() {
        return zzas.zzcInternal();
    }

    public static String getFullVersion() {
        return getVersion() + "." + zzas.zzaInternal();
    }

    /**
     * Applies software license to <code>ExcelFile</code> instance. If software license is
     * not set, exception is thrown.
     *
     * @param excelFile  <code>ExcelFile</code> instance to apply license for.
     */
    public static void applyLicense(ExcelFile excelFile) {

        // A null result means no usable license is set; otherwise the three values below are
        // copied onto the file.
        zzbb lisence = licenseManager.zzaInternal(zzas.zzdInternal(), releaseDate, SpreadsheetInfo::getProductName);

        if (lisence == null)
            throw new RuntimeException(zzaw.zzaInternal("Lic", "ense not set. Call Spread", "sheet", "In", "fo.setL", "icense() method ", "before u", "sing any other class from GemB", "ox.Spreadsheet library. ", "Fre", "e versi", "on seri", "al ke", "y is: FRE", "E-LIMI", "TED-KE", "Y"));

        // Each value is unboxed from Integer, so a license carrying another type throws
        // ClassCastException.
        excelFile.setLicenseKeyA(((Integer) lisence.zzaInternal()).intValue());
        excelFile.setLicenseKeyB(((Integer) lisence.zzbInternal()).intValue());
        excelFile.setLicenseKeyC(((Integer) lisence.zzcInternal()).intValue());
    }

    /**
     * Sets software license to use.
     *
     * @param serialKey The serial key.
     */
    public static void setLicense(String serialKey) {
        // All whitespace is removed, so keys pasted with spaces or line breaks are accepted. A
        // null serialKey throws NullPointerException.
        licenseManager.zzaInternal(serialKey.replaceAll("\\s+", ""));
    }

    /**
     * Adds free limit reached listener.
     *
     * @param freeLimitReachedListener A listener.
     */
    public static void addFreeLimitReachedListener(FreeLimitReachedListener freeLimitReachedListener) {
        freeLimitReachedListeners.add(freeLimitReachedListener);
    }

    /**
     * Removes free limit reached listener.
     *
     * @param freeLimitReachedListener A listener.
     */
    public static void removeFreeLimitReachedListener(FreeLimitReachedListener freeLimitReachedListener) {
        freeLimitReachedListeners.remove(freeLimitReachedListener);
    }

    /**
     * Clears all free limit reached listeners.
     */
    public static void clearFreeLimitReachedListeners() {
        freeLimitReachedListeners.clear();
    }

    /**
     * Gets free limit reached listeners.
     *
     * @return Free limit reached listeners.
     */
    public static List<FreeLimitReachedListener> getFreeLimitReachedListeners() {
        // This returns the live list, so changes made by callers affect which listeners are
        // notified.
        return freeLimitReachedListeners;
    }

    /**
     * Notifies all listeners and returns the action they chose; without listeners an exception is to be thrown.
     */
    public static FreeLimitReachedAction getFreeLimitReachedAction(ExcelFile excelFile) {

        // Only a reader or writer that has reached the free limit asks for the action.
        freeLimitReached = true;
        if (freeLimitReachedListeners.isEmpty()) {
            // With no listeners nothing can choose an action, so throwing is the default.
            return FreeLimitReachedAction.THROW_EXCEPTION;
        } else {
            FreeLimitEventArgs freeLimitEventArgs = new FreeLimitEventArgs(excelFile);

            // All listeners share one event object, so a listener later in the list can overwrite
            // the action set by an earlier one. Adding or removing listeners during this loop
            // throws ConcurrentModificationException.
            for (FreeLimitReachedListener freeLimitReachedListener : freeLimitReachedListeners) {
                freeLimitReachedListener.onFreeLimitReached(freeLimitEventArgs);
            }
            return freeLimitEventArgs.getFreeLimitReachedAction();
        }
    }

    public static void throwFreeLimitReached() {
        throw new FreeLimitReachedException(zzaw.zzaInternal("Fr", "ee ve", "rsio", "n limit", "atio", "n has bee", "n exce", "eded (Fr", "ee ver", "sion is limi", "ted to 15", "0 rows and 5 sh", "eets). To contr", "ol what hap", "pens when your app", "lication reach", "es fre", "e vers", "ion lim", "it use Spread", "sheetInfo.addFreeLim", "itReach", "edListener method. For mo", "re inform", "ation about eval", "uation, see: https://docs.example/spreadsheet-java/help/html/Evaluation_and_Licensing.htm#Evaluation."));
    }
}
