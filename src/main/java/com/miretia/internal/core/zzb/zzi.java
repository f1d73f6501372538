/*
 * A Writer that indents each line with level copies of an indentation string. The indentation is
 * written lazily, on the first write after a line break, so changes to the level apply from the
 * next line. zzbInternal and zzcInternal raise and lower the level, and the level never goes below
 * 0.
 */
package com.miretia.internal.core.zzb;

import java.io.IOException;
import java.io.Writer;

public class zzi extends Writer {
	
	public static String zzaInternal = "    ";
	
	private Writer out;
	private char[] newLineChars;
	private boolean atLineStart = true;
	private char[] indentChars;
	private int level = 0;
	
	public zzi(Writer out) {
		this(out, "    ");
	}
	
	public zzi(Writer out, String indentation) {
		this(out, indentation, System.lineSeparator());
	}
	
	/**
	 * crlf is the sequence emitted by zzaInternal. It defaults to the platform line separator.
	 */
	public zzi(Writer out, String indentation, String crlf) {
		super();
		this.out = out;
		this.indentChars = indentation.toCharArray();
		this.newLineChars = crlf.toCharArray();
	}

	@Override
	public void write(char[] cbuf, int off, int len) throws IOException {
		// Only zzaInternal sets atLineStart. Newline characters inside the written text do not
		// cause the next line to be indented.
		if (this.atLineStart)writeIndentation();
		this.out.write(cbuf, off, len);
		
		this.atLineStart = false;
	}
	
	@Override
	public void flush() throws IOException {
		out.flush();
	}
	
	@Override
	public void close() throws IOException {
		this.out.close();
		this.out = null;
	}
	
	public void writeLine(String str) throws IOException {
		write(str);
		zzaInternal();
	}
	
	public void zzaInternal() throws IOException {
		// The separator bypasses write, so no indentation is placed before it.
		this.out.write(this.newLineChars);
		this.atLineStart = true;
	}
	
	public void zzbInternal() {
		this.level++;
	}
	
	public void zzcInternal() {
		// Extra decrements at level 0 are ignored.
		if (this.level > 0)
			this.level--;
	}
	
	private void writeIndentation() throws IOException {
		for (int i = 0; i < level; i++) {
			this.out.write(indentChars);
		}
	}
	
}
