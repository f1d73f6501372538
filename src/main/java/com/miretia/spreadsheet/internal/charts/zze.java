package com.miretia.spreadsheet.internal.charts;

import com.miretia.spreadsheet.charts.DataLabelPosition;

/**
 * Label options with plain boolean flags and direct values, unlike the Optional-based settings in
 * AbstractDataLabel.
 */
public interface zze {

    /**
     * These flags are plain booleans, so unlike the Optional flags in zzc they cannot express
     * unset; an implementation must pick the default.
     */
    boolean h_();

    void zzeInternal(boolean value);

    boolean f_();

    void zzcInternal(boolean value);

    boolean e_();

    void zzbInternal(boolean value);

    boolean d_();

    void zzaInternal(boolean value);

    boolean zzwInternal();

    void zzfInternal(boolean value);

    /**
     * Gets the string that contains the text to be used as a delimiter between the data labels
     * when multiple values are shown.
     *
     * @return String that contains the text to be used as a delimiter between the data labels
     * when multiple values are shown.
     */
    String i_();

    /**
     * Sets a string that contains the text to be used as a delimiter between the data labels
     * when multiple values are shown.
     *
     * @param separator String that contains the text to be used as a delimiter between the data
     *                  labels when multiple values are shown.
     */
    void a_(String separator);

    /**
     * Gets the position of the labels on the chart part.
     *
     * @return Position of the labels on the chart part.
     */
    DataLabelPosition j_();

    /**
     * Sets the position of the labels on the chart part.
     *
     * @param position Position of the labels on the chart part.
     */
    void zzaInternal(DataLabelPosition position);

    /**
     * Custom label text that replaces the generated label content.
     */
    String zzvInternal();

    void zzbInternal(String customText);

    /**
     * Only meaningful for bubble charts.
     */
    boolean zzxInternal();

    /**
     * Takes a plain boolean, so bubble size has no unset state here, unlike the zzc flag.
     */
    void zzgInternal(boolean showBubbleSize);

    /**
     * Leader lines join labels that were moved away from their points.
     */
    boolean g_();

    /**
     * This is also a plain boolean, with no way to leave leader lines unset.
     */
    void zzdInternal(boolean showLeaderLines);
}
