// Stand-in for the Google Drive API: one in-memory Drive, shared by every client in the process.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Files live in one in-memory list, so queries and creation finish synchronously, unlike the
 * service; createFile keeps only title and MIME type and fails only for a null change set.
 */
public class DriveFolder {
    static final DriveFolder ROOT = new DriveFolder();
    /** Status code of a call made with wrong arguments. */
    private static final int DEVELOPER_ERROR = 10;
    final List<DriveFile> files = new CopyOnWriteArrayList<>();

    public static class DriveFileResult {
        private final Status status;
        private final DriveFile driveFile;

        DriveFileResult(Status status, DriveFile driveFile) {
            this.status = status;
            this.driveFile = driveFile;
        }

        public Status getStatus() {
            return status;
        }

        public DriveFile getDriveFile() {
            return driveFile;
        }
    }

    public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, Query query) {
        List<Metadata> found = new ArrayList<>();
        for (DriveFile file : files) {
            if (query.matches(file.metadata)) {
                found.add(file.metadata);
            }
        }
        return new PendingResult<>(new DriveApi.MetadataBufferResult(new MetadataBuffer(found)));
    }

    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet, DriveContents contents) {
        if (changeSet == null) {
            return new PendingResult<>(new DriveFileResult(new Status(DEVELOPER_ERROR), null));
        }
        DriveFile file = new DriveFile(new Metadata(changeSet.title, changeSet.mimeType), contents);
        files.add(file);
        return new PendingResult<>(new DriveFileResult(Status.RESULT_SUCCESS, file));
    }
}
