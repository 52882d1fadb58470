// Stands in for iText's PdfReader; PdfDocument hands the file on to PDFBox.
package com.itextpdf.kernel.pdf;

import java.io.File;

public class PdfReader {
    final File file;

    public PdfReader(File file) {
        this.file = file;
    }

    /** PDFBox opens and closes the file inside PdfDocument.close(), so nothing is held here. */
    public void close() {
    }
}
