// Stands in for iText's PdfDocument (reader + writer form): close() re-saves the reader's file
// through PDFBox, password-protected as the writer's properties ask.
package com.itextpdf.kernel.pdf;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class PdfDocument {
    private final PdfReader reader;
    private final PdfWriter writer;

    public PdfDocument(PdfReader reader, PdfWriter writer) {
        this.reader = reader;
        this.writer = writer;
    }

    /**
     * Writes the protected copy and closes the writer's stream, as iText does. The password bytes
     * are passed on unchanged: ISO-8859-1 maps each byte to one char, and PDFBox turns the chars
     * back into the same bytes for AES-128 (revision 4).
     */
    public void close() throws IOException {
        WriterProperties properties = writer.properties;
        try (PDDocument document = Loader.loadPDF(reader.file)) {
            if (properties.userPassword != null) {
                StandardProtectionPolicy policy = new StandardProtectionPolicy(
                        new String(properties.ownerPassword, StandardCharsets.ISO_8859_1),
                        new String(properties.userPassword, StandardCharsets.ISO_8859_1),
                        new AccessPermission(properties.permissions));
                policy.setEncryptionKeyLength(128);
                policy.setPreferAES(true);
                document.protect(policy);
            }
            document.save(writer.outputStream);
        } finally {
            writer.outputStream.close();
        }
    }
}
