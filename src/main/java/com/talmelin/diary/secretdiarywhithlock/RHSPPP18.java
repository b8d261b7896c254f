/*
 * Implements the diary's settings screen, where the user sets font size and date format, toggles
 * or changes the PIN lock, clears search history, resets the notes database, and exports, shares
 * or uploads the database file. Setup runs from onCreate through setContents, and taps on the rows
 * are routed through a single onClick switch to helper dialogs and tasks. The Drive backup is a
 * chain: a tap connects the GoogleApiClient, onConnected starts SearchFileAsyncTask, and that
 * task's onPostExecute starts CreateFileAsyncTask. The two tasks share the mImportDialog progress
 * dialog, which the first shows and the second dismisses. Local export copies the app database
 * "MyNotes.db" to "MyNotesDairy.db" in a "MyNotesDairy" folder on external storage.
 */
package com.talmelin.diary.secretdiarywhithlock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talmelin.diary.secretdiarywhithlock.daradapter.darCustomDateAdapter;
import com.talmelin.diary.secretdiarywhithlock.darlocaldatabase.darNotesData;
import com.talmelin.diary.secretdiarywhithlock.darmodel.darCustom_date;
import com.talmelin.diary.secretdiarywhithlock.utils.MyPolicy;
import com.talmelin.diary.secretdiarywhithlock.utils.darApiClientAsyncTask;
import com.talmelin.diary.secretdiarywhithlock.utils.darDialogUtils;
import com.talmelin.diary.secretdiarywhithlock.utils.darGlobal;
import com.talmelin.diary.secretdiarywhithlock.utils.darSessionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;

public class RHSPPP18 extends AppCompatActivity implements OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * The date format choices offered in the date dialog, in display order. The first entry is the
     * app's display format and the remaining fourteen are custom patterns; each becomes one row of
     * custom_dateArrayList.
     */
    String[] dateFormats = {darGlobal.displayformatDate, darGlobal.custom_sdf1, darGlobal.custom_sdf2, darGlobal.custom_sdf3,
            darGlobal.custom_sdf4, darGlobal.custom_sdf5, darGlobal.custom_sdf6, darGlobal.custom_sdf7, darGlobal.custom_sdf8,
            darGlobal.custom_sdf9, darGlobal.custom_sdf10, darGlobal.custom_sdf11, darGlobal.custom_sdf12, darGlobal.custom_sdf13,
            darGlobal.custom_sdf14,};
    /**
     * Set to the most recently created instance in setContents and returned by getInstance. It
     * stays null until an instance has run setContents.
     */
    static RHSPPP18 settingActivity;
    /**
     * Backing list for the date-format dialog's adapter. It is static, so every instance shares
     * it, and onClick clears and rebuilds it each time the date row is tapped.
     */
    public static ArrayList<darCustom_date> custom_dateArrayList = new ArrayList<>();
    /**
     * The format the OK button of the date dialog saves and displays. Within this class it is only
     * read, never assigned beyond its empty initial value.
     */
    public static String selectedDateFormat = "";
    private static final int PICKFILE_RESULT_CODE = 1;
    public static darCustomDateAdapter customDateAdapter;
    private String selectedDBPath = "";
    private Uri dataUri;
    /**
     * Working font size, kept between 12 and 100. The seekbar listener updates it live and the
     * dialog's OK button persists it.
     */
    private int fontSize;
    private darSessionManager sessionManager;
    private TextView tv_fontSize, tv_dateFormats;
    private CheckBox chb_pin;
    private darNotesData dbHelper, importDatabaseHelper;
    private InterstitialAd interstitialAd;

    /**
     * Gates the interstitial ad: the ad is shown on load only while this is true, and
     * onBackPressed clears it.
     */
    private Boolean intaddmob = true;
    public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private AdView mAdView;

    /**
     * Built lazily on the first Drive sync tap and reused afterwards. onStop disconnects it but
     * does not discard it.
     */
    private GoogleApiClient mGoogleApiClient;
    private static final int REQUEST_CODE_RESOLUTION = 2;

    /**
     * MIME type used both to tag the uploaded backup and to filter the Drive search, so the two
     * must match for a later sync to find the earlier upload.
     */
    private static final String FILE_MIME = "application/x-sqlite3";

    private static final int RC_SIGN_IN = 0;
    /**
     * Progress dialog shared across the two Drive tasks: SearchFileAsyncTask shows it and
     * CreateFileAsyncTask dismisses it.
     */
    private Dialog mImportDialog;

    /**
     * Returns the static instance captured in setContents; it is null before any settings screen
     * has been created.
     */
    public static RHSPPP18 getInstance() {
        return settingActivity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daractivity_settings);

        Button btnPrivacyPolicy=findViewById(R.id.btnOpenPrivacyPolicy);
        btnPrivacyPolicy.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                MyPolicy.showPolicy(RHSPPP18.this);
            }
        });

        // The interstitial is requested on every creation. The listener below shows it as soon as
        // it loads, unless the user has already pressed back.
        interstitialAd = new InterstitialAd(RHSPPP18.this);
        interstitialAd.setAdUnitId(AD_UNIT_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // The listener is attached after loadAd is called, and it checks both the intaddmob flag
        // and isLoaded before showing the ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (intaddmob) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            }
        });
        setContents();
    }

    private void setContents() {
        settingActivity = this;
        sessionManager = new darSessionManager(this);
        // Accepts a stored font size only within 12..100. Any other value, for example a stored 5
        // or 150, is overwritten with 20, and the working value is then read back from the
        // session.
        if (sessionManager.getFontSize() >= 12 && sessionManager.getFontSize() <= 100) {
            fontSize = sessionManager.getFontSize();
        } else {
            sessionManager.saveFontSize(20);
            fontSize = sessionManager.getFontSize();
        }

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setTitle(getString(R.string.settings));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mAdView = findViewById(R.id.adView);

        String android_id = Settings.Secure.getString(RHSPPP18.this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        CommonUtils.md5(android_id).toUpperCase();

        // The banner starts hidden or visible according to the layout. The listener below shows it
        // only once an ad has loaded and hides it again if loading fails or the ad is closed.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        tv_fontSize = findViewById(R.id.tv_fontSize);
        TextView tv_changePin = findViewById(R.id.tv_changePin);
        tv_dateFormats = findViewById(R.id.tv_dateFormats);
        TextView tv_exportShare = findViewById(R.id.tv_exportShare);

        chb_pin = findViewById(R.id.chb_pin);

        // Checking the box does not store the lock itself; it opens RHSPPP19. Unchecking clears
        // the stored flag at once. onResume re-reads the stored flag, so after returning the box
        // shows whatever RHSPPP19 left in the session.
        chb_pin.setChecked(sessionManager.getPinLock());
        chb_pin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    chb_pin.setChecked(true);
                    startActivity(new Intent(RHSPPP18.this, RHSPPP19.class));

                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    chb_pin.setChecked(false);
                    sessionManager.savePinLock(false);
                }
            }
        });

        LinearLayout lnr_clearSearchHistory = findViewById(R.id.lnr_clearSearchHistory);
        LinearLayout lnr_resetAll = findViewById(R.id.lnr_resetAll);

        TextView tv_googleDriveSync = findViewById(R.id.tv_googleDriveSync);
        TextView tv_importDatabase = findViewById(R.id.tv_importDatabase);
        TextView tv_exportDatabase = findViewById(R.id.tv_exportDatabase);

        // The font row shows the size with a percent sign, and the date row shows today's date
        // rendered in the saved format rather than the raw pattern.
        tv_fontSize.setText(fontSize + " %");
        tv_dateFormats.setText(darGlobal.getCurrentDate(sessionManager.getDateFormat()));

        tv_fontSize.setOnClickListener(this);
        tv_dateFormats.setOnClickListener(this);
        tv_exportShare.setOnClickListener(this);
        tv_changePin.setOnClickListener(this);
        lnr_clearSearchHistory.setOnClickListener(this);
        lnr_resetAll.setOnClickListener(this);
        tv_googleDriveSync.setOnClickListener(this);
        tv_importDatabase.setOnClickListener(this);
        tv_exportDatabase.setOnClickListener(this);
    }

    /**
     * Dispatches taps from every row registered in setContents by view id. Ids not listed in the
     * switch are ignored.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.lnr_clearSearchHistory:

                showClearSearchHistoryAlertDialog();
                break;
            case R.id.lnr_resetAll:

                resetAllConformationDialog();
                break;
            case R.id.tv_fontSize:

                showFontAlert();
                break;
            case R.id.tv_dateFormats:

                // Rebuilds the shared list from dateFormats and marks as selected the entry that
                // equals the saved format, ignoring case, before the dialog binds an adapter to
                // it. If the saved format matches none of the entries, no row is marked.
                custom_dateArrayList.clear();
                for (int i = 0; i < dateFormats.length; i++) {
                    darCustom_date custom_date = new darCustom_date();
                    custom_date.setDate(dateFormats[i]);

                    if (sessionManager.getDateFormat().equalsIgnoreCase(dateFormats[i])) {
                        custom_date.setSelected(true);
                    } else {
                        custom_date.setSelected(false);
                    }
                    custom_dateArrayList.add(custom_date);

                }

                showDateFormatAlert();
                break;
            case R.id.tv_changePin:
                // Changing the PIN is only allowed while the lock is enabled. The static
                // RHSPPP19.isFromChangePassword flag is set before launching, so that screen can
                // tell it was opened for a change.
                if (sessionManager.getPinLock()) {
                    RHSPPP19.isFromChangePassword = true;
                    startActivity(new Intent(RHSPPP18.this, RHSPPP19.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    darGlobal.showToastMessage(this, getResources().getString(R.string.pin_lock_must_selected));
                }
                break;
            case R.id.tv_googleDriveSync:

                // The client asks for the Drive file and app-folder scopes. Because it is created
                // only once, later taps just call connect() again, and a successful connection
                // triggers onConnected and the search-then-upload chain.
                if (mGoogleApiClient == null) {
                    mGoogleApiClient = new GoogleApiClient.Builder(this)
                            .addApi(Drive.API)
                            .addScope(Drive.SCOPE_FILE)
                            .addScope(Drive.SCOPE_APPFOLDER)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this).build();
                }
                mGoogleApiClient.connect();

                break;
            case R.id.tv_importDatabase:

                startActivity(new Intent(RHSPPP18.this, RHSPPP121.class));
                break;
            case R.id.tv_exportDatabase:

                // Runs the copy to external storage on a background task. The result is reported
                // in a message dialog from onPostExecute.
                new exportDatabaseFileTask().execute();
                break;
            case R.id.tv_exportShare:

                exportAndShareDatabse();
                break;
        }
    }

    /**
     * First of two confirmation steps for a reset. Yes opens resetAllAlertDialog and closes this
     * one, and nothing is deleted until the second dialog is confirmed.
     */
    private void resetAllConformationDialog() {
        String deleteTitleMsg = getString(R.string.warning);
        String deleteAccountMsg = getString(R.string.are_you_sure_for_reset);
        final Dialog deleteDialog = new Dialog(this, R.style.DialogTheme);
        deleteDialog.setContentView(R.layout.darcustom_dialog);
        deleteDialog.setCancelable(true);

        TextView deleteTitle = deleteDialog.findViewById(R.id.tv_Title);
        TextView deleteMessage = deleteDialog.findViewById(R.id.tv_Message);

        Button btn_Negative = deleteDialog.findViewById(R.id.btn_Negative);
        Button btn_Positive = deleteDialog.findViewById(R.id.btn_Positive);

        btn_Negative.setText(getString(R.string.no));
        btn_Positive.setText(getString(R.string.yes));

        deleteTitle.setText(deleteTitleMsg);
        deleteMessage.setText(deleteAccountMsg);

        btn_Positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAllAlertDialog();
                deleteDialog.dismiss();
            }
        });

        btn_Negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog.show();
        doKeepDialog(deleteDialog);
    }
    private void resetAllAlertDialog() {
        String deleteTitleMsg = getString(R.string.confirm);
        String deleteAccountMsg = getString(R.string.database_reset);
        final Dialog deleteDialog = new Dialog(this, R.style.DialogTheme);
        deleteDialog.setContentView(R.layout.darcustom_dialog);
        deleteDialog.setCancelable(true);

        TextView deleteTitle = deleteDialog.findViewById(R.id.tv_Title);
        TextView deleteMessage = deleteDialog.findViewById(R.id.tv_Message);

        Button btn_Negative = deleteDialog.findViewById(R.id.btn_Negative);
        Button btn_Positive = deleteDialog.findViewById(R.id.btn_Positive);

        btn_Negative.setText(getString(R.string.no));
        btn_Positive.setText(getString(R.string.yes) + ", " + getString(R.string.confirm));

        deleteTitle.setText(deleteTitleMsg);
        deleteMessage.setText(deleteAccountMsg);

        // Only this second confirmation actually wipes the data, through a fresh darNotesData
        // helper's resetDatabase call.
        btn_Positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                darNotesData dbHelper = new darNotesData(RHSPPP18.this);
                dbHelper.resetDatabase();

                deleteDialog.dismiss();
            }
        });

        btn_Negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog.show();
        doKeepDialog(deleteDialog);
    }

    /**
     * Copies the whole file into os in 4096-byte chunks and returns true only when the read loop
     * reaches end of file without an exception. It returns false at once for a null file or
     * stream. The finally block flushes and closes os even when the copy fails, so callers must
     * not write to os afterwards.
     */
    static boolean file2Os(OutputStream os, File file) {
        boolean bOK = false;
        if (file != null && os != null) {
            InputStream input = null;

            try {
                byte[] buf = new byte[4096];
                int c;
                input = new FileInputStream(file);
                // read returns -1 at end of file, which stops the loop; with a non-empty buffer it
                // never returns 0, so the > 0 test ends only at end of file.
                while ((c = input.read(buf, 0, buf.length)) > 0) {
                    os.write(buf, 0, c);
                }
                bOK = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Exceptions while closing are only printed, so a failure here does not change a
                // true result that was already set.
                try {
                    os.flush();
                    os.close();
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bOK;
    }

    /**
     * Copies the dialog window's current attributes and resets width and height to WRAP_CONTENT,
     * so the window is sized to its content. Each caller invokes it right after show().
     */
    private static void doKeepDialog(Dialog dialog) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }

    private void showClearSearchHistoryAlertDialog() {
        String title = getResources().getString(R.string.warning);
        String message = getResources().getString(R.string.warning_for_clear_search_history);

        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setContentView(R.layout.darcustom_dialog);
        dialog.setCancelable(true);

        TextView sub_message = dialog.findViewById(R.id.tv_Message);
        TextView dialogTitle = dialog.findViewById(R.id.tv_Title);

        Button btn_Negative = dialog.findViewById(R.id.btn_Negative);
        Button btn_Positive = dialog.findViewById(R.id.btn_Positive);

        btn_Negative.setText(getResources().getString(R.string.cancel_normal));
        btn_Positive.setText(getResources().getString(R.string.clear));

        sub_message.setText(message);
        dialogTitle.setText(title);

        btn_Positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing history means saving an empty list through a new session manager; the
                // clear() call on the freshly created list has nothing to remove.
                ArrayList<String> stringArrayList = new ArrayList<>();
                stringArrayList.clear();
                darSessionManager darSessionManager = new darSessionManager(RHSPPP18.this);
                darSessionManager.save_SearchedHistory(stringArrayList);

                dialog.dismiss();
            }
        });

        btn_Negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        doKeepDialog(dialog);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void reDownloadDatabaseFromGoogleDrive() {

    }

    /**
     * Disconnects the Drive client whenever the screen stops, so a sync must be started again by
     * tapping after the user returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Without a resolution, a Play services error dialog is shown for the error code. Otherwise
     * the resolution flow is launched with REQUEST_CODE_RESOLUTION, and a SendIntentException is
     * swallowed.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (!result.hasResolution()) {
            GoogleApiAvailability.getInstance().getErrorDialog(this,
                    result.getErrorCode(), 0).show();
            return;
        }
        try {
            result.startResolutionForResult(this, REQUEST_CODE_RESOLUTION);
        } catch (IntentSender.SendIntentException e) {

        }
    }

    /**
     * Each successful connection starts a search for an existing backup. CreateFileAsyncTask is
     * started here directly only if constructing or executing the search task throws.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        try {
            new SearchFileAsyncTask(this).execute();
        } catch (Exception e) {
            new CreateFileAsyncTask(this).execute();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * First stage of the Drive sync. It shows the shared progress dialog, looks up an existing
     * backup file in the root folder, and hands over to CreateFileAsyncTask.
     */
    @SuppressWarnings("deprecation")
    public class SearchFileAsyncTask extends
            darApiClientAsyncTask<Void, Void, DriveFile> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mImportDialog = darDialogUtils.displayProgressDialog(RHSPPP18.this);
            mImportDialog.show();
        }

        public SearchFileAsyncTask(Context context) {
            super(context);
        }

        @Override
        protected DriveFile doInBackgroundConnected(Void... arg0) {
            return getAllFilesAndFoldersFromDrive();
        }

        /**
         * The delete is issued asynchronously and its status is ignored. The upload task starts
         * right away, without waiting for the delete to finish, and it also starts when no old
         * file was found.
         */
        @Override
        protected void onPostExecute(DriveFile file) {
            super.onPostExecute(file);
            // Replace an existing backup on Drive with a fresh upload
            if (file != null) {
                file.delete(mGoogleApiClient).setResultCallback(
                        new ResultCallback<com.google.android.gms.common.api.Status>() {
                            @Override
                            public void onResult(@NonNull com.google.android.gms.common.api.Status status) {
                            }
                        });

            }
            new CreateFileAsyncTask(RHSPPP18.this).execute();
        }
    }

    /**
     * Copies the app database to external storage off the UI thread. Success is judged only by
     * whether the output file exists afterwards.
     */
    private class exportDatabaseFileTask extends AsyncTask<String, Void, Boolean> {
        Dialog mDialog;

        @Override
        protected void onPreExecute() {
            mDialog = darDialogUtils.displayProgressDialog(RHSPPP18.this);
            mDialog.show();
        }

        @Override
        protected Boolean doInBackground(final String... args) {
            // Creates the "MyNotesDairy" directory if it is missing; mkdirs' result is not
            // checked, so a failure surfaces later as a FileNotFoundException.
            File MyNotesDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/MyNotesDairy/");
            if (!MyNotesDirectory.exists()) {
                MyNotesDirectory.mkdirs();
            }
            File outputFile = new File(MyNotesDirectory, "MyNotesDairy.db");
            // try-with-resources closes the output stream. On either exception the partly written
            // file is deleted, so the final exists() check reports failure.
            try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                exportDatabase(fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                outputFile.delete();
            } catch (IOException e) {
                e.printStackTrace();
                outputFile.delete();
            }

            return outputFile.exists();
        }

        /**
         * Dismisses the progress dialog only if it is still showing, then reports the outcome with
         * fixed English texts.
         */
        @Override
        protected void onPostExecute(Boolean success) {
            if (mDialog != null && mDialog.isShowing()) {
                darDialogUtils.dismissDialog(mDialog);
            }
            darDialogUtils.showMsgDialog(RHSPPP18.this, "Synchronization", success ? "Application Data successfully syncronized with your device."
                    : "Application Data could not be synchronized with your device.");
        }

    }

    /**
     * Blocking lookup that must run off the UI thread because of await(). It queries the root
     * folder's children for files with the SQLite MIME type whose title contains
     * "MyNotesDairy.db", and returns a handle to the first match or null.
     */
    private DriveFile getAllFilesAndFoldersFromDrive() {
        DriveFile driveFile = null;
        DriveFolder driveFolder = getFolder();
        Query query = new Query.Builder()
                .addFilter(
                        Filters.and(
                                Filters.eq(SearchableField.MIME_TYPE,
                                        FILE_MIME),
                                Filters.contains(SearchableField.TITLE,
                                        "MyNotesDairy.db"))).build();
        final DriveApi.MetadataBufferResult result = driveFolder.queryChildren(
                mGoogleApiClient, query).await();

        // A failed query status yields null, so the caller skips the delete and only uploads.
        if (!result.getStatus().isSuccess()) {
            return null;
        } else {
            final MetadataBuffer buffer = result.getMetadataBuffer();
            Metadata metadata = null;
            Iterator<Metadata> iter = buffer.iterator();
            if (!iter.hasNext()) {
                buffer.close();
            }
            // With no match, next() throws and the catch returns null. With a match, the file
            // handle is taken from the first entry's DriveId and the buffer is closed.
            try {
                metadata = iter.next();
                driveFile = Drive.DriveApi.getFile(mGoogleApiClient,
                        metadata.getDriveId());
                buffer.close();
            } catch (Exception e) {
                driveFile = null;
            }
        }

        return driveFile;
    }

    /**
     * Second stage of the Drive sync. It uploads the local "MyNotes.db" as a new file titled
     * "MyNotesDairy.db" in the Drive root, then reads back the file's metadata to confirm the
     * upload.
     */
    public class CreateFileAsyncTask extends
            darApiClientAsyncTask<Void, Void, Metadata> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public CreateFileAsyncTask(Context context) {
            super(context);
        }

        @Override
        protected Metadata doInBackgroundConnected(Void... arg0) {
            // Requests new contents synchronously, and any failed status ends the task with null,
            // which onPostExecute reports as an error toast.
            final DriveApi.DriveContentsResult driveContentsResult = Drive.DriveApi
                    .newDriveContents(getGoogleApiClient()).await();

            if (!driveContentsResult.getStatus().isSuccess()) {
                return null;
            }

            // A second contents request whose result goes only to driveContentsCallback, which
            // shows a toast on failure. The upload below uses the contents obtained by the awaited
            // call above.
            Drive.DriveApi.newDriveContents(getGoogleApiClient()).setResultCallback(
                    driveContentsCallback);

            MetadataChangeSet meta = null;
            DriveContents originalContents = driveContentsResult
                    .getDriveContents();

            // Metadata with the title and MIME type is built only when the database bytes were
            // fully copied into the contents stream. file2Os closes that stream itself in either
            // case.
            File file = getDatabasePath("MyNotes.db");
            if (originalContents != null
                    && file2Os(originalContents.getOutputStream(), file)) {
                meta = new MetadataChangeSet.Builder().setTitle(
                        "MyNotesDairy.db").setMimeType(FILE_MIME).build();
            }

            final DriveFolder folder = Drive.DriveApi
                    .getRootFolder(getGoogleApiClient());
            final DriveFolder.DriveFileResult fileResult = folder.createFile(
                    getGoogleApiClient(), meta, originalContents).await();

            // Returns metadata only if both file creation and the follow-up metadata fetch
            // succeed; any other outcome returns null.
            if (fileResult.getStatus().isSuccess()) {
                final DriveResource.MetadataResult metadataResult = fileResult.getDriveFile()
                        .getMetadata(getGoogleApiClient()).await();
                if (metadataResult.getStatus().isSuccess()) {
                    return metadataResult.getMetadata();
                }
            }

            return null;
        }

        /**
         * Dismisses the shared progress dialog that SearchFileAsyncTask opened, if it is still
         * showing, then reports success in a dialog or failure in a toast.
         */
        @Override
        protected void onPostExecute(Metadata result) {
            super.onPostExecute(result);
            if (mImportDialog != null) {
                if (mImportDialog.isShowing()) {
                    darDialogUtils.dismissDialog(mImportDialog);
                }
            }

            if (result == null) {
                darGlobal.showToastMessage(RHSPPP18.this, "Error while creating the file.");
            } else {
                darDialogUtils.showMsgDialog(RHSPPP18.this, "Export Application Data", "Application data is exported to Google Drive successfully.");
            }
        }
    }

    /**
     * Only reports failure of the extra contents request made inside CreateFileAsyncTask; a
     * success result is ignored.
     */
    final ResultCallback<DriveApi.DriveContentsResult> driveContentsCallback = new ResultCallback<DriveApi.DriveContentsResult>() {
        @Override
        public void onResult(DriveApi.DriveContentsResult result) {
            if (!result.getStatus().isSuccess()) {
                darGlobal.showToastMessage(RHSPPP18.this, "Error while trying to create new file contents");
            }
        }
    };

    private DriveFolder getFolder() {
        return Drive.DriveApi.getRootFolder(mGoogleApiClient);
    }

    /**
     * Opens the app's "MyNotes.db" and copies it into the given stream. copyFile closes both
     * channels, and that also closes the underlying streams.
     */
    public void exportDatabase(FileOutputStream newDbPath) throws IOException {

        File oldDb = getDatabasePath("MyNotes.db");
        copyFile(new FileInputStream(oldDb), newDbPath);
    }

    /**
     * Copies the source in a single transferTo call, from position 0 up to the source size at that
     * moment. The nested finally blocks make sure the destination channel is closed even if
     * closing the source throws.
     */
    public void copyFile(FileInputStream fromFile, FileOutputStream toFile) throws IOException {
        FileChannel fromChannel = null;
        FileChannel toChannel = null;
        try {

            fromChannel = fromFile.getChannel();
            toChannel = toFile.getChannel();

            fromChannel.transferTo(0, fromChannel.size(), toChannel);
        } finally {
            try {
                if (fromChannel != null) {
                    fromChannel.close();
                }
            } finally {
                if (toChannel != null) {
                    toChannel.close();
                }
            }
        }
    }

    /**
     * Opens the system chooser for a plain-text send intent with placeholder text and the app name
     * as subject.
     */
    private void showShareChooserDialog() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Share your text here");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        startActivity(Intent.createChooser(intent, getString(R.string.choose_any)));
    }

    /**
     * Copies the database synchronously on the UI thread to "MyNotesDairy.db" and offers it
     * through a share chooser. The copy runs only when external storage reports canWrite and the
     * source database exists.
     */
    public void exportAndShareDatabse() {
        Dialog mDialog = darDialogUtils.displayProgressDialog(this);
        File MyNotesDirectory = new File("/sdcard/MyNotesDairy/");
        if (!MyNotesDirectory.exists()) {
            MyNotesDirectory.mkdirs();
        }
        File backupDB = null;
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            // If storage is not writable, backupDB stays null; any exception also resets it to
            // null. Both cases end in the error toast below.
            if (sd.canWrite()) {
                String currentDBPath = "//data//"
                        + getPackageName() + "//databases//MyNotes.db";
                File currentDB = getDatabasePath("MyNotes.db");
                backupDB = new File(MyNotesDirectory, "MyNotesDairy.db");
                if (currentDB.exists()) {
                    // Both channels are closed by try-with-resources. transferFrom writes from
                    // position 0 of the destination, which replaces the earlier contents for at
                    // least as many bytes as the source holds.
                    try (FileChannel src = new FileInputStream(currentDB)
                            .getChannel();
                         FileChannel dst = new FileOutputStream(backupDB)
                            .getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            backupDB = null;
        }

        if (mDialog != null && mDialog.isShowing()) {
            darDialogUtils.dismissDialog(mDialog);
        }
        if (backupDB == null || !backupDB.exists()) {
            darGlobal.showToastMessage(this, "Error while creating the file.");
            return;
        }

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("*/*");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(backupDB));

        startActivity(Intent.createChooser(emailIntent, "Share Notes Dairy"));

    }

    /**
     * Font dialog in which seekbar progress maps to font size as progress / 2. For example, a
     * stored 20 sets progress 40, and dragging to progress 51 gives 25. Only sizes from 12 to 100
     * (progress 24 to 201) are applied.
     */
    private void showFontAlert() {

        final Dialog fontAlert = new Dialog(this);
        fontAlert.setContentView(R.layout.dardialog_font_seekbar);
        fontAlert.setCanceledOnTouchOutside(true);
        fontAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView tv_font_Size = fontAlert.findViewById(R.id.tv_font_Size);
        final TextView tv_selectedFontSize = fontAlert.findViewById(R.id.tv_selectedFontSize);
        final SeekBar seekbar_font = fontAlert.findViewById(R.id.seekbar_font);
        Button btn_ok = fontAlert.findViewById(R.id.btn_ok);
        Button btn_cancel = fontAlert.findViewById(R.id.btn_cancel);

        // Reloads the stored size each time the dialog opens, so an earlier cancelled change is
        // dropped. The preview and label start from it.
        fontSize = sessionManager.getFontSize();
        tv_font_Size.setTextSize(fontSize);
        tv_selectedFontSize.setText(fontSize + " %");
        seekbar_font.setProgress(fontSize * 2);
        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // OK persists only an in-range size. The settings row is updated from the working
                // value either way, and Cancel leaves the stored size alone while the working
                // field keeps the last slider value.
                if (fontSize >= 12 && fontSize <= 100) {
                    sessionManager.saveFontSize(fontSize);
                }

                tv_fontSize.setText(fontSize + " %");

                fontAlert.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fontAlert.dismiss();
            }
        });

        seekbar_font.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Integer division truncates, so progress 41 and 40 both give 20. Out-of-range values
            // are ignored, which leaves the preview at the last valid size.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int newfontSize = progress / 2;

                if (newfontSize >= 12 && newfontSize <= 100) {
                    fontSize = newfontSize;
                    tv_font_Size.setTextSize(fontSize);
                    tv_selectedFontSize.setText(fontSize + " %");
                }
            }
        });

        fontAlert.show();
        doKeepDialog(fontAlert);
    }

    /**
     * Binds the shared list, built just before in onClick, to a new adapter stored in the static
     * customDateAdapter. OK saves selectedDateFormat and shows today's date in that format; Cancel
     * saves nothing.
     */
    private void showDateFormatAlert() {

        final Dialog dateAlert = new Dialog(this);
        dateAlert.setContentView(R.layout.dardialog_date_formats);
        dateAlert.setCanceledOnTouchOutside(true);
        dateAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView lv_upgrades = dateAlert.findViewById(R.id.lv_upgrades);
        customDateAdapter = new darCustomDateAdapter(this, custom_dateArrayList);
        lv_upgrades.setAdapter(customDateAdapter);

        Button btn_ok = dateAlert.findViewById(R.id.btn_ok);
        Button btn_cancel = dateAlert.findViewById(R.id.btn_cancel);

        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_dateFormats.setText(darGlobal.getCurrentDate(selectedDateFormat));
                sessionManager.saveDateFormat(selectedDateFormat);
                dateAlert.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dateAlert.dismiss();
            }
        });

        dateAlert.show();
        doKeepDialog(dateAlert);
    }

    /**
     * Re-syncs the checkbox with the stored flag when returning from the PIN screen, which
     * corrects a box ticked in the click handler if no lock was stored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        chb_pin.setChecked(sessionManager.getPinLock());
    }

    /**
     * Clears the ad flag before finishing, so an interstitial that finishes loading after back is
     * pressed is not shown.
     */
    @Override
    public void onBackPressed() {
        intaddmob = false;
        super.onBackPressed();
    }
}
