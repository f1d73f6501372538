/*
 * Keeps a string with a list of run starts, each an index plus an optional style that covers the
 * text up to the next start; the scans here treat the list as ordered by start. Reading a range's
 * style needs a run matching that range exactly, while changing it first splits runs at both range
 * ends. Iteration merges neighbouring starts with equal styles, and the static helper turns the
 * rich text back into plain holder text when no run is styled apart from the default font.
 */
package com.miretia.spreadsheet.internal.zzc;

import com.miretia.internal.core.collections.zzn;
import com.miretia.internal.core.collections.zzu;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzk;
import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelFont;
import com.miretia.spreadsheet.internal.styles.zzw;

import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Represents a mutable string with rich text runs applied to it
 */
public final class zze implements zzk, Iterable<zzc>
{
    /**
     * The text of the rich text.
     */
    public String zzaInternal()
    {
        return text;
    }
    private void setText(String value)
    {
        this.text = value;
    }
    private String text;

    /**
     * List of rich text run start indices
     */
    private final zzu<RunStart> runs = new zzu();

    private ExcelFile file;

    /**
     * Creates an empty rich text belonging to the given file.
     * @param file the file the rich text belongs to
     */
    public zze(ExcelFile file)
    {
        this.text = "";
        this.file = file;
    }

    public zze(ExcelFile file, String text)
    {
        this(file);
        // The plain text becomes one unstyled run at 0.
        zzaInternal(new zzc(file, text, null));
    }

    /**
     * Adds a new run at the end of the object.
     * The run's start index is set to the current text length.
     * The run's text is appended to the new text.
     *
     * @param run the new run of the added text.
     */
    public void zzaInternal(zzc run)
    {
        if (run == null)
        {
            throw new NullPointerException("run");

        }
        // The run starts where the current text ends, or at 0 when the text is empty, and it keeps
        // its font's style. The text is appended only after this index is taken.
        runs.zzbInternal(new RunStart(zzaw.zzaInternal(zzaInternal()) ? 0 : zzaInternal().length(), run.zzbInternal().getStyle()));

        this.setText(zzaInternal() + run.zzaInternal());
    }

    public <TValue> TValue applyToRange(int start, int length, zzw defaultStyle, Function<zzw, TValue> selector)
    {
        // Looks for a run spanning exactly start to start+length by comparing each start with the
        // next one. In HelloWorld with runs at 0 and 5, the range 0,5 matches the first run.
        RunStart last = null;
        for (int i = 0; i < runs.zzbInternal(); i++)
        {
            RunStart current = runs.zzaInternal(i);
            if (last != null)
            {
                if (last.getStart() == start &&
                    current.getStart() - last.getStart() == length)
                {
                    zzw style = last.getStyle();
                    return selector.apply(style != null ? style : defaultStyle);
                }
            }
            last = current;
        }
        // The last run ends with the text, so the range 5,5 matches the run at 5; any other range,
        // such as 0,3, gets the default style.
        if (last != null &&
            last.getStart() == start &&
            zzaInternal().length() - last.getStart() == length)
        {
            zzw style = last.getStyle();
            return selector.apply(style != null ? style : defaultStyle);
        }
        return selector.apply(defaultStyle);
    }

    public void applyToRange(int start, int length, zzw defaultStyle, Consumer<zzw> action)
    {
        RunStart last = null;
        // Splitting first gives the range its own run starts, so only runs inside it are edited.
        splitRuns(start, length, defaultStyle);
        for (int i = 0; i < runs.zzbInternal(); i++)
        {
            RunStart current = runs.zzaInternal(i);
            if (last != null)
            {
                // A run is edited when it starts at or after the range start and the next run
                // starts at or before the range end. With runs 0, 2 and 5 and the range 2,3, only
                // the run at 2 qualifies.
                if (last.getStart() >= start &&
                        current.getStart() <= start + length)
                {
                    // An unstyled run first takes a style from zzoInternal of the default style,
                    // or stays null when there is no default, and the action then gets that run's
                    // style.
                    if (last.getStyle() == null)
                        last.setStyle(defaultStyle != null ? defaultStyle.zzoInternal() : null);
                    action.accept(last.getStyle());
                }
            }
            last = current;
        }
        // The final run reaches the text end, so it is edited only when the rest of the text lies
        // within the range.
        if (last != null &&
            last.getStart() >= start &&
            zzaInternal().length() <= start + length)
        {
            if (last.getStyle() == null)
                last.setStyle(defaultStyle != null ? defaultStyle.zzoInternal() : null);
            action.accept(last.getStyle());
        }
    }

    /**
     * Unstyled runs are skipped.
     */
    public void zzaInternal(Consumer<zzw> action)
    {
        for (int i = 0; i < runs.zzbInternal(); i++)
        {
            RunStart run = runs.zzaInternal(i);
            if (run.getStyle() != null)
            {
                action.accept(run.getStyle());
            }
        }
    }

    public zze copy()
    {
        return zzaInternal(file);
    }

    /**
     * Run starts are added directly with their indexes and zzoInternal styles. The append method
     * would recompute them from the text length.
     */
    public zze zzaInternal(ExcelFile file)
    {
        zze clone = new zze(file);
        clone.setText(this.zzaInternal());
        for (RunStart run : runs)
        {
            clone.runs.zzbInternal(new RunStart(run.getStart(), run.getStyle() != null ? run.getStyle().zzoInternal() : null));
        }
        return clone;
    }

    /**
     * Splits the run ranges at positions "start" and "start + length"
     * @param start
     * @param length
     * @param defaultStyle
     */
    private void splitRuns(int start, int length, zzw defaultStyle)
    {
        // find the format before start
        zzw lastFormat = defaultStyle;
        boolean isStartDetectedInWhole = false;
        // Tracks the style in force just before start. For HelloWorld with one unstyled run at 0
        // and the range 2,3, this adds a run at 2 with a style taken from the default.
        for (int index = 0; index < runs.zzbInternal(); index++)
        {
            RunStart current = runs.zzaInternal(index);
            if (current.getStart() < start)
            {
                lastFormat = current.getStyle() != null ? current.getStyle() : defaultStyle;
            }
            else if (current.getStart() == start)
            {
                isStartDetectedInWhole = true;
                // A run without a style takes a copy of the default style, or stays unstyled when
                // there is no default style.
                current.setStyle(current.getStyle() != null ? current.getStyle() : (defaultStyle != null ? defaultStyle.zzoInternal() : null));
                break;
            }
            else
            {
                break;
            }
        }
        // add the detected start run if the run is not defined (matching), but other ranges are
        if (!isStartDetectedInWhole && start < zzaInternal().length())
        {
            // A start at or past the text length adds nothing, since no characters follow it.
            runs.zzbInternal(new RunStart(start, lastFormat != null ? lastFormat.zzoInternal() : null));
        }

        // find the format before the end, so the runs can be split at "start + length"
        boolean isEndDetectedInWhole = false;
        // The second pass does the same for the end index. In the example, runs 0 and 2 lie before
        // 5, so a run at 5 is added with a style from the run at 2.
        lastFormat = defaultStyle;
        int end = start + length;
        for (int index = 0; index < runs.zzbInternal(); index++)
        {
            RunStart current = runs.zzaInternal(index);
            if (current.getStart() < end)
            {
                lastFormat = current.getStyle() != null ? current.getStyle() : defaultStyle;
            }
            else if (current.getStart() == end)
            {
                isEndDetectedInWhole = true;
                break;
            }
        }
        // add the detected end run if the run is not defined (matching), but other ranges are
        if (!isEndDetectedInWhole && end < zzaInternal().length())
        {
            runs.zzbInternal(new RunStart(end, lastFormat != null ? lastFormat.zzoInternal() : null));
        }
    }

    public boolean equalsRich(zze other)
    {
        if (other == null)
        {
            return false;
        }
        if (this == other)
        {
            return true;
        }
        // Text, run count and then each run start in order must match, so the same text split into
        // different runs is unequal.
        if (!zzaw.zzaInternal(this.zzaInternal(), other.zzaInternal()))
        {
            return false;
        }
        if (runs.zzbInternal() != other.runs.zzbInternal())
        {
            return false;
        }
        for (int index = 0; index < runs.zzbInternal(); index++)
        {
            if (!runs.zzaInternal(index).equals(other.runs.zzaInternal(index)))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Mixes in the text and each run start's hash in list order, the same parts that
        // equalsRich compares.
        int hash = 17;

        hash *= 31 + ((!zzaw.zzaInternal(this.zzaInternal())) ? this.zzaInternal() : "").hashCode();

        for (int index = 0; index < runs.zzbInternal(); index++)
        {
            hash *= 31 + runs.zzaInternal(index).hashCode();
        }

        return hash;
    }

    public boolean equals(Object obj)
    {
        return equalsRich(obj instanceof zze ? (zze) obj : null);
    }

    @Override
    public Iterator<zzc> iterator()
    {
        // Merges a start into the previous one when their styles are equal or both null. Starts 0
        // A, 3 A and 6 B in nine characters give the runs 0 to 6 with A and 6 to 9 with B.
        RunStart last = null;
        List<zzc> runsListText = zzn.zzaInternal();
        for (int i = 0; i < runs.zzbInternal(); i++)
        {
            RunStart current = runs.zzaInternal(i);
            if (last != null)
            {
                String lastFormattedCharactersSubstring;
                if ((last.getStyle() != null) ?
                        !last.getStyle().equals(current.getStyle()) :
                        current.getStyle() != null)
                {
                    lastFormattedCharactersSubstring = zzaInternal().substring(last.getStart(), current.getStart());
                    runsListText.add(new zzc(file, lastFormattedCharactersSubstring, last.getStyle()));
                }
                else
                {
                    current = last;
                }
            }
            last = current;
        }
        // The last run takes the rest of the text; with no run starts the iterator is empty.
        if (last != null)
        {
            String lastFormattedCharactersSubstring = zzaInternal().substring(last.getStart());
            runsListText.add(new zzc(file, lastFormattedCharactersSubstring, last.getStyle()));
        }
        return runsListText.iterator();
    }

    public static boolean zzaInternal(zzb holder)
    {
        zze richText = holder.zzfInternal();
        if (richText == null)
        {
            return false;
        }
        // Empty text converts at once. Otherwise each styled run's style is checked with equals
        // against the holder's default font, and one mismatch keeps the rich text.
        if (!zzaw.zzaInternal(richText.zzaInternal()))
        {
            ExcelFont defaultFont = holder.zzeInternal();
            boolean canBeString = true;
            for (zzc run : richText)
            {
                if (run.zzcInternal() && !run.zzbInternal().getStyle().equals(defaultFont))
                {
                    canBeString = false;
                    break;
                }
            }
            if (!canBeString)
            {
                return false;
            }
        }
        // True tells the caller that plain text was set on the holder.
        holder.zzaInternal(richText.zzaInternal());
        return true;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return copy();
    }

    @Override
    public boolean equalsGeneric(Object other)
    {
        // The cast throws ClassCastException for an argument that is not a zze, while null gives
        // false.
        return equalsRich((zze)other);
    }
}
