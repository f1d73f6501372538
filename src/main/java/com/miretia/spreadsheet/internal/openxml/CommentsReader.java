/*
 * Parses a worksheet's comments part and fills in the comments of that sheet's cells. The static
 * entry builds a reader and runs the inherited zzhInternal, which reaches readRoot through the zza
 * override. readRoot hands the authors list and the comment list to their own readers. Author
 * names are kept in the order read, so each comment's authorId is an index into that list, and the
 * authors element must come before the comment list. Each comment also takes its visibility and
 * anchor cells from the matching shape in the drawings passed in.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.openxml.xml.zza;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.ExcelComment;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.internal.openxml.drawing.zzp;
import com.miretia.spreadsheet.internal.openxml.drawing.zzq;
import com.miretia.spreadsheet.internal.zzc.zze;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Reads out a <c>Comments</c> part.
 */
public final class CommentsReader extends zzs
{
    /**
     * Sheet whose cells receive the comments; its parent also serves as the workbook for rich text
     * runs.
     */
    private ExcelWorksheet worksheet;
    /**
     * Shapes looked up by cell reference to give each comment its visibility and anchor.
     */
    private zzq drawings;

    /**
     * Author names in document order; a comment's authorId is its index here.
     */
    private final ArrayList<String> authors = new ArrayList<String>();

    /**
     * Single entry point: each call builds a new reader for one part and runs it at once.
     */
    public static void zzaInternal(final String path, final zzah rootPart,
        final ExcelWorksheet worksheet, final zzq drawings) throws IOException
    {
        new CommentsReader(path, rootPart, worksheet, drawings).zzhInternal();
    }

    private CommentsReader(final String path, final zzah rootPart,
        final ExcelWorksheet worksheet, final zzq drawings)
    {
        super(path, rootPart);
        this.worksheet = worksheet;
        this.drawings = drawings;
    }

    @Override
    protected boolean zzaInternal()
    {
        return true;
    }

    @Override
    protected com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal()
    {
        return null;
    }

    @Override
    protected void zzaInternal(final zza reader)
    {
        readRoot(reader);
    }

    @Override
    protected void zzcInternal()
    {
    }

    /**
     * Children other than authors and commentList fall through the switch and are skipped.
     */
    private void readRoot(final zza reader)
    {
        for (Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
             iterator.hasNext(); )
        {
            zza item = iterator.next();

            switch (item.zzaInternal())
            {
                case "authors":
                    readAuthors(item);
                    break;

                case "commentList":
                    readCommentList(item);
                    break;
            }
        }
    }

    private void readAuthors(final zza reader)
    {
        for (Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
             iterator.hasNext(); )
        {
            zza item = iterator.next();

            switch (item.zzaInternal())
            {
                case "author":
                    // Appended in order, so the first author is authorId 0, the second authorId 1,
                    // and so on.
                    authors.add(item.zzfInternal());
                    break;
            }
        }
    }

    private void readCommentList(final zza reader)
    {
        for (Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
             iterator.hasNext(); )
        {
            zza item = iterator.next();

            switch (item.zzaInternal())
            {
                case "comment":
                    readComment(item);
                    break;
            }
        }
    }

    private void readComment(final zza reader)
    {
        // The ref attribute is a cell reference that picks the target cell through the sheet's
        // cell collection.
        String commentRefName = reader.zzaInternal("ref");
        int authorId = reader.zzcInternal("authorId");

        ExcelCell commentCell =
            this.worksheet.getCells().get(commentRefName);
        ExcelComment comment = commentCell.getComment();

        // ArrayList.get throws IndexOutOfBoundsException when authorId is negative or not below
        // the number of authors read so far, for example authorId 2 after only two authors.
        comment.setAuthor(this.authors.get(authorId));

        for (Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
             iterator.hasNext(); )
        {
            zza item = iterator.next();

            switch (item.zzaInternal())
            {
                case "text":
                    // If more than one text element appears, the last one read replaces the
                    // earlier text.
                    comment.setObject(readCommentText(item));
                    break;
            }
        }

        // When no shape matches the reference, the comment keeps its current visibility and anchor
        // cells.
        zzp shapeDrawing = drawings.zzaInternal(commentRefName);

        if (shapeDrawing != null)
        {
            comment.setVisible(shapeDrawing.zzaInternal());
            comment.setTopLeftCell(shapeDrawing.zzbInternal().getFrom());
            comment.setBottomRightCell(shapeDrawing.zzbInternal().getTo());
        }
    }

    /**
     * A text element holds either a single t or one or more r runs. A second t, or any mix of t
     * and r, throws IllegalStateException. For example, r then r gives a zze with two runs, t
     * alone gives a String, and neither gives null.
     */
    private Object readCommentText(final zza reader)
    {
        String plainText = null;
        zze formattedText = null;
        boolean done = false;
        boolean formatted = false;

        for (Iterator<zza> iterator = reader.zzcInternal().zzaInternal();
             iterator.hasNext(); )
        {
            zza item = iterator.next();

            switch (item.zzaInternal())
            {
                case "t":
                    if (formatted || done)
                        throw new IllegalStateException(
                            "Invalid comment text item.");
                    plainText = zzbk.zzaInternal(item.zzfInternal());
                    done = true;
                    break;

                case "r":
                    if (done)
                        throw new IllegalStateException(
                            "Invalid comment text item.");
                    formatted = true;
                    // Created on the first run only, so plain text never allocates it.
                    if (formattedText == null)
                        formattedText =
                            new zze(this.worksheet.getParent());
                    formattedText.zzaInternal(
                        zzam.zzaInternal(this.worksheet.getParent(), item));
                    break;
            }
        }

        // Any run sets formatted, so rich text is returned whenever runs were read; plainText
        // stays null if no t appeared.
        return formatted ? formattedText : plainText;
    }
}
