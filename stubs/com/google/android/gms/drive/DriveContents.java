// Stand-in for the Google Drive API: one in-memory Drive, shared by every client in the process.
package com.google.android.gms.drive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DriveContents {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public OutputStream getOutputStream() {
        return bytes;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(bytes.toByteArray());
    }
}
