// Stand-in for the Google Drive API: one in-memory Drive, shared by every client in the process.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface DriveResource {

    class MetadataResult {
        private final Metadata metadata;

        MetadataResult(Metadata metadata) {
            this.metadata = metadata;
        }

        public Status getStatus() {
            return Status.RESULT_SUCCESS;
        }

        public Metadata getMetadata() {
            return metadata;
        }
    }

    PendingResult<MetadataResult> getMetadata(GoogleApiClient client);
}
