// Stand-in for the Google Drive API: one in-memory Drive, shared by every client in the process.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * open ignores its mode and hands back one shared writable contents object; delete removes the
 * file from root and always succeeds.
 */
public class DriveFile implements DriveResource {
    public static final int MODE_READ_ONLY = 1;
    final Metadata metadata;
    private final DriveContents contents;

    DriveFile(Metadata metadata, DriveContents contents) {
        this.metadata = metadata;
        this.contents = contents;
    }

    public PendingResult<Status> delete(GoogleApiClient client) {
        DriveFolder.ROOT.files.remove(this);
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    @Override
    public PendingResult<MetadataResult> getMetadata(GoogleApiClient client) {
        return new PendingResult<>(new MetadataResult(metadata));
    }

    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, Object listener) {
        return new PendingResult<>(new DriveApi.DriveContentsResult(contents));
    }
}
