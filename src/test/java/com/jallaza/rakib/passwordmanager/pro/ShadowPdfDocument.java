// Stand-in for the host's PDF renderer: a Robolectric shadow of android.graphics.pdf.PdfDocument,
// which has no working implementation under Robolectric. Each page gets a plain Canvas; writeTo
// writes a real PDF through PDFBox, one page of the same size per page, holding the text drawn on
// it (Robolectric's legacy Canvas, the tests' graphics mode, records drawText calls; other drawing
// is not kept).
package com.jallaza.rakib.passwordmanager.pro;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    @RealObject
    private PdfDocument realDocument;
    private final List<PdfDocument.Page> pages = new ArrayList<>();
    private boolean closed;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
        PdfDocument.Page page = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas()),
                ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
        pages.add(page);
        return page;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        // The page keeps its canvas; writeTo reads what was drawn on it.
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        PDFont font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        try (PDDocument document = new PDDocument()) {
            for (PdfDocument.Page page : pages) {
                float height = page.getInfo().getPageHeight();
                PDPage pdPage = new PDPage(new PDRectangle(page.getInfo().getPageWidth(), height));
                document.addPage(pdPage);
                ShadowCanvas canvas = Shadow.extract(page.getCanvas());
                try (PDPageContentStream content = new PDPageContentStream(document, pdPage)) {
                    for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
                        ShadowCanvas.TextHistoryEvent text = canvas.getDrawnTextEvent(i);
                        String shown = encodable(font, text.text);
                        float size = text.paint.getTextSize();
                        float width = font.getStringWidth(shown) / 1000 * size;
                        float x = text.paint.getTextAlign() == Paint.Align.CENTER ? text.x - width / 2
                                : text.paint.getTextAlign() == Paint.Align.RIGHT ? text.x - width : text.x;
                        content.beginText();
                        content.setFont(font, size);
                        content.newLineAtOffset(x, height - text.y);
                        content.showText(shown);
                        content.endText();
                    }
                }
            }
            document.save(out);
        }
    }

    @Implementation
    protected void close() {
        closed = true;
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(realDocument, "mCloseGuard"), "close");
    }

    /** The standard font covers Latin text; any other character is written as '?'. */
    private static String encodable(PDFont font, String text) throws IOException {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
            String c = new String(Character.toChars(text.codePointAt(i)));
            try {
                font.encode(c);
                out.append(c);
            } catch (IllegalArgumentException e) {
                out.append('?');
            }
        }
        return out.toString();
    }
}
