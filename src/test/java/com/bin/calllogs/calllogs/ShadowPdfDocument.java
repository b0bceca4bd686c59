/*
 * Robolectric shadow for PdfDocument that records the text drawn on each page and writes it out as
 * a minimal PDF. nativeStartPage gives each page a canvas that records its text. finishPage reads
 * that text history into a page entry, then lets PdfDocument's own finishPage run. nativeWriteTo
 * turns the stored entries into numbered objects and a cross-reference table. Pages must be
 * finished before writing, because only finished pages are in the shared pages list.
 */
package com.bin.calllogs.calllogs;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stands in for the phone's native PDF engine, which Robolectric does not have: keeps the text
 * drawn on each page (legacy graphics records it) and writes it at its place as a plain PDF 1.4.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    @RealObject PdfDocument real;
    /**
     * One entry per finished page, in order: the first line is "width height", and the rest is the
     * content stream.
     */
    private final List<String> pages = new ArrayList<>();

    @Implementation protected long nativeCreateDocument() { return 1; }

    @Implementation
    protected static long nativeStartPage(long doc, int w, int h, int l, int t, int r, int b) {
        return ReflectionHelpers.<Long>getField(new Canvas(), "mNativeCanvasWrapper"); // a canvas that records
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        // Text history is only available because the canvas handle came from a recording Canvas in
        // nativeStartPage.
        ShadowCanvas canvas = Shadow.extract(page.getCanvas());
        int height = page.getInfo().getPageHeight();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent e = canvas.getDrawnTextEvent(i);
            // PDF places text from the bottom-left corner, so y is flipped: a string drawn at
            // y=100 on an 842-high page lands at 742. Backslashes are escaped first, so the
            // backslashes added before parentheses are not doubled.
            s.append(String.format(java.util.Locale.US, "BT /F1 %.1f Tf %.1f %.1f Td (%s) Tj ET\n", e.paint.getTextSize(),
                    e.x, height - e.y, e.text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")));
        }
        pages.add(page.getInfo().getPageWidth() + " " + height + "\n" + s);
        // @Direct calls PdfDocument's own finishPage rather than this shadow method again, which
        // would loop.
        reflector(PdfDocumentReflector.class, real).finishPage(page);
    }

    @Implementation
    protected void nativeWriteTo(long doc, OutputStream out, byte[] chunk) throws IOException {
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        // Object numbers are fixed: 1 is the catalog, 2 the page tree, 3 the font, and page i
        // takes 4+2i with its content at 5+2i. Two pages give "4 0 R 6 0 R ".
        for (int i = 0; i < pages.size(); i++) kids.append(4 + 2 * i).append(" 0 R ");
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages.size(); i++) {
            // The limit of 2 keeps the newlines inside the content intact. A page with no text
            // leaves an empty stream.
            String[] p = pages.get(i).split("\n", 2);
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + p[0] + "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            // Length counts ISO-8859-1 bytes, the same encoding used for the output.
            objects.add("<< /Length " + p[1].getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + p[1] + "endstream");
        }
        for (int i = 0; i < objects.size(); i++) {
            // Character counts equal byte offsets here because each ISO-8859-1 character is one
            // byte.
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        // Entry 0 is the required free-list head, so Size is the object count plus one.
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        // Each entry is a 10-digit offset, which keeps every xref line the fixed width the format
        // requires.
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    @ForType(PdfDocument.class)
    interface PdfDocumentReflector {
        @Direct void finishPage(PdfDocument.Page page);
    }
}
