// Stands in for iText's WriterProperties: keeps the standard-encryption settings for PdfDocument.
package com.itextpdf.kernel.pdf;

public class WriterProperties {
    byte[] userPassword;
    byte[] ownerPassword;
    int permissions;

    /**
     * permissions are the PDF permission bits (the /P entry), as iText takes them. Of the
     * encryption algorithms only 2, AES with a 128-bit key, is supported; any other value throws.
     */
    public WriterProperties setStandardEncryption(byte[] userPassword, byte[] ownerPassword, int permissions, int encryptionAlgorithm) {
        if (encryptionAlgorithm != 2) {
            throw new UnsupportedOperationException("Unsupported encryption algorithm: " + encryptionAlgorithm);
        }
        this.userPassword = userPassword;
        this.ownerPassword = ownerPassword;
        this.permissions = permissions;
        return this;
    }
}
