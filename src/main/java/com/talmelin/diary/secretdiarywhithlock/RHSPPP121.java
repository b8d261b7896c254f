/*
 * Replaces the notes database with a file the user picks. onCreate opens the system content picker
 * at once for any MIME type, and onActivityResult copies the chosen content over the database file
 * and shows a toast. The screen has no layout of its own and finishes whatever the result,
 * including a cancelled pick.
 */
package com.talmelin.diary.secretdiarywhithlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.talmelin.diary.secretdiarywhithlock.darlocaldatabase.darNotesData;
import com.talmelin.diary.secretdiarywhithlock.utils.darGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RHSPPP121 extends AppCompatActivity {
    private static final int PICKFILE_RESULT_CODE = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, PICKFILE_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICKFILE_RESULT_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File dbFile = getDatabasePath(darNotesData.DATABASE_NAME);
            // mkdirs creates the databases folder when no database has been opened yet, so
            // FileOutputStream can create the file.
            dbFile.getParentFile().mkdirs();
            try (InputStream input = getContentResolver().openInputStream(data.getData());
                 OutputStream output = new FileOutputStream(dbFile)) {
                byte[] buf = new byte[4096];
                int c;
                // Copies in 4096-byte chunks, writing only the c bytes each read returned, until
                // read gives -1 at end of stream.
                while ((c = input.read(buf)) > 0) {
                    output.write(buf, 0, c);
                }
                darGlobal.showToastMessage(this, getString(R.string.database_imported));
            } catch (IOException e) {
                darGlobal.showToastMessage(this, e.getMessage());
            }
        }
        finish();
    }
}
