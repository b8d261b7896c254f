// Stand-in for the Google Drive API: one in-memory Drive, shared by every client in the process.
package com.google.android.gms.drive;

public final class Drive {
    public static final String API = "drive";
    public static final String SCOPE_FILE = "https://www.googleapis.com/auth/drive.file";
    public static final String SCOPE_APPFOLDER = "https://www.googleapis.com/auth/drive.appdata";
    public static final DriveApi DriveApi = new DriveApi();
}
