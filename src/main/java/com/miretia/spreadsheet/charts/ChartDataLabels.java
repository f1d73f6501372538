package com.miretia.spreadsheet.charts;

import com.miretia.spreadsheet.internal.charts.zze;

// <summary>
//     Represents the data labels in the chart group.
// </summary>
public final class ChartDataLabels
{
    // <summary>
    // provider that specifies chart data labels shared properties.
    // </summary>
    private zze provider;

    // <summary>
    // Gets provider that specifies <see cref="ChartDataLabels" /> shared properties.
    // </summary>
    public zze getProvider()
    {
        return provider;
    }

    /**
     * Holds no state of its own: every property reads or writes the provider, so wrappers sharing
     * one provider see each other's changes. The assert runs only with assertions enabled;
     * otherwise a null provider fails on first property access.
     */
    ChartDataLabels(zze provider)
    {
        assert (provider != null);

        this.provider = provider;
    }

    // <summary>
    // Gets or sets a value indicating whether the data label shows the name of the series.
    // </summary>
    public boolean isLabelContainsSeriesName()
    {
        return provider.d_();
    }

    public void setLabelContainsSeriesName(boolean value)
    {
        provider.zzaInternal(value);
    }

    // <summary>
    // Gets or sets a value indicating whether the data label shows the name of the category.
    // </summary>
    public boolean isLabelContainsCategoryName()
    {
        return provider.e_();
    }

    public void setLabelContainsCategoryName(boolean value)
    {
        provider.zzbInternal(value);
    }

    // <summary>
    // Gets or sets a value indicating whether the data label shows the value.
    // </summary>
    public boolean isLabelContainsValue()
    {
        return provider.f_();
    }

    public void setLabelContainsValue(boolean value)
    {
        provider.zzcInternal(value);
    }

    // <summary>
    // Gets or sets a value indicating whether the data label shows the leader lines.
    // </summary>
    public boolean isShowLeaderLines()
    {
        return provider.g_();
    }

    public void setShowLeaderLines(boolean value)
    {
        provider.zzdInternal(value);
    }

    // <summary>
    // Gets or sets a value indicating whether the data label shows the legend key.
    // </summary>
    public boolean isLabelContainsLegendKey()
    {
        return provider.h_();
    }

    public void setLabelContainsLegendKey(boolean value)
    {
        provider.zzeInternal(value);
    }

    // <summary>
    // Gets or sets separator between data labels.
    // </summary>
    public String getSeparator()
    {
        return provider.i_();
    }

    public void setSeparator(String value)
    {
        provider.a_(value);
    }

    // <summary>
    // Gets or sets position of the data label.
    // </summary>
    public DataLabelPosition getLabelPosition()
    {
        return provider.j_();
    }

    public void setLabelPosition(DataLabelPosition value)
    {
        provider.zzaInternal(value);
    }

    // <summary>
    // Gets or sets number format code for the data labels.
    // </summary>
    public String getNumberFormat()
    {
        return provider.zzvInternal();
    }

    public void setNumberFormat(String value)
    {
        provider.zzbInternal(value);
    }

    // <summary>
    // Gets value that indicates whether number format
    // for the data labels is linked to source data.
    // </summary>
    public boolean isNumberFormatLinkedToSource()
    {
        return provider.zzwInternal();
    }

    public void setNumberFormatLinkedToSource(boolean value)
    {
        provider.zzfInternal(value);
    }

    // <summary>
    // Shows data labels with a value in 'default' position.
    // </summary>
    public void show()
    {
        // Only the value flag is set; the current label position is kept.
        setLabelContainsValue(true);
    }

    // <summary>
    // Shows data labels with the specified position and a value.
    // </summary>
    // <param name="position">Label position.</param>
    public void show(DataLabelPosition position)
    {
        // The value flag is set first, then the given position.
        setLabelContainsValue(true);
        setLabelPosition(position);
    }

    // <summary>
    // Deletes data labels.
    // </summary>
    public void delete()
    {
        // Only flags the provider; this object keeps its provider and stays usable.
        provider.zzgInternal(true);
    }

    // <summary>
    // Returns a string representation of the data labels,
    // </summary>
    // <returns>
    // A string representation of the data labels,
    // </returns>
    @Override
    public String toString()
    {
        // When this provider flag is set, only NONE is reported, whatever the other settings are.
        if (provider.zzxInternal())
        {
            return DataLabelPosition.NONE.toString();
        }
        else
        {
            String separator = getSeparator();
            // The separator is made to end with a space, e.g. "," becomes ", " and an empty one
            // becomes " ".
            if ((separator.length() == 0) || (separator.charAt(separator.length() - 1) != ' '))
            {
                separator += ' ';
            }

            StringBuilder sb = new StringBuilder();

            sb.append(String.format("LabelPosition = %1$s, LabelContains = ", getLabelPosition()));
            // Marks where the list of contents starts, so the trim below never cuts into the
            // position prefix.
            int iStart = sb.length();

            if (isLabelContainsSeriesName())
            {
                sb.append("SeriesName").append(separator);
            }

            if (isLabelContainsCategoryName())
            {
                sb.append("CategoryName").append(separator);
            }

            if (isLabelContainsValue())
            {
                sb.append("Value").append(separator);
            }

            if (isShowLeaderLines())
            {
                sb.append("ShowLeaderLines").append(separator);
            }

            if (isLabelContainsLegendKey())
            {
                sb.append("LegendKkey").append(separator);
            }

            // Drops the trailing separator. Series name and value with separator "," give
            // "SeriesName, Value". With no flags set nothing is trimmed, and the text ends at
            // "LabelContains = ".
            if (sb.length() > iStart)
            {
                sb.setLength(sb.length() - separator.length());
            }

            return sb.toString();
        }
    }
}
