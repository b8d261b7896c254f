// Stand-in for the Google Drive API: one in-memory Drive, shared by every client in the process.
package com.google.android.gms.drive;

public class Metadata {
    private final DriveId driveId = new DriveId();
    private final String title;
    private final String mimeType;

    Metadata(String title, String mimeType) {
        this.title = title;
        this.mimeType = mimeType;
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public String getTitle() {
        return title;
    }

    public String getMimeType() {
        return mimeType;
    }
}
