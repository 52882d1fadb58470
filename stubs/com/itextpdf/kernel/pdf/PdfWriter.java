// Stands in for iText's PdfWriter: the output stream and properties that PdfDocument writes with.
package com.itextpdf.kernel.pdf;

import java.io.OutputStream;

public class PdfWriter {
    final OutputStream outputStream;
    final WriterProperties properties;

    public PdfWriter(OutputStream outputStream, WriterProperties properties) {
        this.outputStream = outputStream;
        this.properties = properties;
    }
}
