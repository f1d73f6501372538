/*
 * Serialises a worksheet's comments into the comments part: an authors list followed by a comment
 * list, inside a root element whose name and namespace come from zzao.Comments. The author list
 * and the comment-to-reference map are read from the state returned by zzfInternal(), so each
 * written authorId matches a position in the written authors list. The static entry builds a
 * writer and returns the string from the inherited zzhInternal.
 */
package com.miretia.spreadsheet.internal.openxml;

import com.miretia.internal.core.zzo;
import com.miretia.internal.openxml.xml.zzf;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.ExcelComment;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.internal.zzc.zzc;
import com.miretia.spreadsheet.internal.zzc.zze;

import java.io.IOException;
import java.util.Locale;

/**
 * Writes out a <c>Comments</c> part.
 */
public final class CommentsWriter extends zzt
{
    private ExcelWorksheet worksheet;

    public static String zzaInternal(final zzbe rootPart,
        final ExcelWorksheet worksheet) throws IOException
    {
        return new CommentsWriter(rootPart, worksheet).zzhInternal();
    }

    private CommentsWriter(final zzbe rootPart,
        final ExcelWorksheet worksheet)
    {
        super(rootPart);
        this.worksheet = worksheet;
    }

    @Override
    protected boolean zzaInternal()
    {
        // True only when the sheet holds at least one comment.
        return this.worksheet.getComments().size() > 0;
    }

    @Override
    protected com.miretia.spreadsheet.internal.openxml.preservation.zze zzbInternal()
    {
        return null;
    }

    @Override
    protected String zzcInternal()
    {
        // Fixed part name, the same for every sheet this class writes.
        return "/xl/GemComments1.xml";
    }

    @Override
    protected String zzdInternal()
    {
        return zzao.Comments.zzcInternal();
    }

    @Override
    protected void zzaInternal(final zzf writer)
    {
        writeComments(writer);
    }

    private void writeComments(final zzf writer)
    {
        writer.zzaInternal(zzao.Comments.zzhInternal());
        writer.zzbInternal(
            zzao.Comments.zzgInternal(), zzao.Comments.zzdInternal());

        // Authors come first because each comment's authorId refers to an author's position in
        // this list.
        writeAuthors(writer);
        writeCommentList(writer);

        // Closes the root element opened above.
        writer.zzbInternal();
    }

    private void writeAuthors(final zzf writer)
    {
        writer.zzaInternal("authors");

        // The order of this list fixes the authorId indices written later.
        for (String author : zzfInternal().zzcInternal())
            writer.zzaInternal("author", (Object)author);

        writer.zzbInternal();
    }

    private void writeCommentList(final zzf writer)
    {
        writer.zzaInternal("commentList");

        for (ExcelComment comment : this.worksheet.getComments())
        {
            String commentRefName =
                (String)zzfInternal().zzdInternal().get(comment);
            com.miretia.spreadsheet.RowColumn commentRange =
                CellRange.positionToRowColumn(commentRefName);
            int commentRow = commentRange.getRow();
            // When getLicenseKeyA() minus getLicenseKeyB() is 150, the limit is 155 and a comment
            // is written only if its row is under 150 or zzjInternal() is true. For example, a row
            // of 200 is then skipped unless zzjInternal() holds. Any other difference writes every
            // comment.
            int lastMaxRowLimit =
                this.worksheet.getParent().getLicenseKeyA() -
                this.worksheet.getParent().getLicenseKeyB() + 5;

            if (lastMaxRowLimit != 155 ||
                (this.worksheet.getParent().getLicenseKeyA() -
                 this.worksheet.getParent().getLicenseKeyB() > commentRow ||
                 zzfInternal().zzjInternal()))
        {
                writeComment(writer, comment);
        }
        }

        writer.zzbInternal();
    }

    private void writeComment(final zzf writer, final ExcelComment comment)
    {
        writer.zzaInternal("comment");

        writer.zzbInternal(
            "ref", (Object)zzfInternal().zzdInternal().get(comment));
        // The author's index comes from the same list writeAuthors emitted, converted with
        // Locale.ROOT so the text does not vary with the default locale.
        writer.zzbInternal("authorId", (Object)zzo.zzaInternal(
            zzfInternal().zzcInternal().indexOf(comment.getAuthor()),
            Locale.ROOT));

        writeCommentText(writer, comment);

        writer.zzbInternal();
    }

    private static void writeCommentText(final zzf writer,
        final ExcelComment comment)
    {
        writer.zzaInternal("text");

        // A zze value is written run by run; any other value is written as plain text taken from
        // getText.
        if (comment.getObject() instanceof zze)
            writeRichText(writer, (zze)comment.getObject());
        else
            writePlainText(writer, comment.getText());

        writer.zzbInternal();
    }

    private static void writePlainText(final zzf writer, final String text)
    {
        // The text passes through zzbk.zzbInternal before being written; the reader applies
        // zzbk.zzaInternal to t elements when reading.
        zzan.zzaInternal(writer, zzbk.zzbInternal(text));
    }

    private static void writeRichText(final zzf writer,
        final zze richText)
    {
        // Runs are written in iteration order, each through zzan.
        for (zzc formattedText : richText)
            zzan.zzaInternal(writer, formattedText);
    }
}
