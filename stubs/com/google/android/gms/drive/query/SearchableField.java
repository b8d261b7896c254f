// Stand-in for the Google Drive API: one in-memory Drive, shared by every client in the process.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public interface SearchableField {
    SearchableField TITLE = Metadata::getTitle;
    SearchableField MIME_TYPE = Metadata::getMimeType;

    String valueOf(Metadata metadata);
}
