// Stand-in for the Google Drive API: one in-memory Drive, shared by every client in the process.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Every result here reports success, unlike the real API, whose results can carry failure
 * statuses; getFile only finds files in the shared root list, giving null otherwise.
 */
public class DriveApi {

    public static class MetadataBufferResult {
        private final MetadataBuffer metadataBuffer;

        MetadataBufferResult(MetadataBuffer metadataBuffer) {
            this.metadataBuffer = metadataBuffer;
        }

        public Status getStatus() {
            return Status.RESULT_SUCCESS;
        }

        public MetadataBuffer getMetadataBuffer() {
            return metadataBuffer;
        }
    }

    public static class DriveContentsResult {
        private final DriveContents driveContents;

        DriveContentsResult(DriveContents driveContents) {
            this.driveContents = driveContents;
        }

        public Status getStatus() {
            return Status.RESULT_SUCCESS;
        }

        public DriveContents getDriveContents() {
            return driveContents;
        }
    }

    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        return new PendingResult<>(new DriveContentsResult(new DriveContents()));
    }

    public DriveFolder getRootFolder(GoogleApiClient client) {
        return DriveFolder.ROOT;
    }

    public DriveFile getFile(GoogleApiClient client, DriveId driveId) {
        for (DriveFile file : DriveFolder.ROOT.files) {
            if (file.metadata.getDriveId() == driveId) {
                return file;
            }
        }
        return null;
    }
}
