package com.miretia.spreadsheet.internal.charts;

import com.miretia.spreadsheet.charts.DataLabelPosition;

/**
 * Label options with plain boolean flags and direct values, unlike the Optional-based settings in
 * AbstractDataLabel.
 */
public interface DataLabelOptions {

    boolean isShowLegendKey();

    void setShowLegendKey(boolean value);

    boolean isShowValue();

    void setShowValue(boolean value);

    boolean isShowCategoryName();

    void setShowCategoryName(boolean value);

    boolean isShowSeriesName();

    void setShowSeriesName(boolean value);

    boolean isShowPercentage();

    void setShowPercentage(boolean value);

    /**
     * Gets the string that contains the text to be used as a delimiter between the data labels
     * when multiple values are shown.
     *
     * @return String that contains the text to be used as a delimiter between the data labels
     * when multiple values are shown.
     */
    String getSeparator();

    /**
     * Sets a string that contains the text to be used as a delimiter between the data labels
     * when multiple values are shown.
     *
     * @param separator String that contains the text to be used as a delimiter between the data
     *                  labels when multiple values are shown.
     */
    void setSeparator(String separator);

    /**
     * Gets the position of the labels on the chart part.
     *
     * @return Position of the labels on the chart part.
     */
    DataLabelPosition getPosition();

    /**
     * Sets the position of the labels on the chart part.
     *
     * @param position Position of the labels on the chart part.
     */
    void setPosition(DataLabelPosition position);

    /**
     * Custom label text that replaces the generated label content.
     */
    String getCustomText();

    void setCustomText(String customText);

    /**
     * Only meaningful for bubble charts.
     */
    boolean isShowBubbleSize();

    void setShowBubbleSize(boolean showBubbleSize);

    /**
     * Leader lines join labels that were moved away from their points.
     */
    boolean isShowLeaderLines();

    void setShowLeaderLines(boolean showLeaderLines);
}
