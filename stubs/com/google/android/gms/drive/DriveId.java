// Stand-in for the Google Drive API: one in-memory Drive, shared by every client in the process.
// A file's id is this object itself: each file gets its own.
package com.google.android.gms.drive;

public class DriveId {
}
