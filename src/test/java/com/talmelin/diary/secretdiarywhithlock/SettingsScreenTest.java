/*
 * Robolectric tests that build RHSPPP18 from the app's launch intent and drive each settings
 * control by clicks. They check the resulting views, dialogs, toasts, started intents, stored
 * preferences, database rows and copied files. start() prepares every test, and the tap helpers
 * idle the looper and return the latest dialog, so taps chain into dialogs. Notes and settings are
 * written and read directly through darNotesData and the darSession file, so the assertions do not
 * depend on the screen.
 */
package com.talmelin.diary.secretdiarywhithlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.talmelin.diary.secretdiarywhithlock.darlocaldatabase.darNotesData;
import com.talmelin.diary.secretdiarywhithlock.utils.darGlobal;
import com.talmelin.diary.secretdiarywhithlock.utils.darSessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app from the launcher and does each job of its settings screen as a user would. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Uses the same darSession file as the screen, so values saved here are seen by it and the
     * reverse.
     */
    darSessionManager session = new darSessionManager(app);
    ActivityController<RHSPPP18> controller;
    RHSPPP18 settings;

    @Before
    public void start() {
        // Gives ANDROID_ID a fixed value before the screen is built, so any read of it during
        // setup sees the same string every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Any AsyncTask, darApiClientAsyncTask subclasses included, then runs its background part
        // inline on the calling thread; its onPostExecute is still posted to the main looper,
        // which idle() runs.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // setup() runs create, start, postCreate, resume and visible; tests also call start()
        // again mid-test to rebuild the screen from stored values.
        controller = Robolectric.buildActivity(RHSPPP18.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        settings = controller.get();
        // The paused main looper queues posted work until idle runs it, so the screen is checked
        // only after its pending callbacks.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    String text(int id) {
        return text(settings.findViewById(id));
    }

    /**
     * Returns the newest dialog ever shown, not necessarily one this click opened; if the click
     * shows nothing, the previous dialog comes back.
     */
    Dialog tap(int id) {
        settings.findViewById(id).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static Dialog tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Formats the same way as darGlobal.getCurrentDate, so expected labels match unless the day
     * changes between the two calls.
     */
    static String today(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /**
     * Inserts a row with only a title; date and note stay null and id comes from AUTOINCREMENT.
     */
    void addNote(String title) {
        darNotesData notesData = new darNotesData(app);
        ContentValues values = new ContentValues();
        values.put("title", title);
        notesData.getWritableDatabase().insert("notes", null, values);
        notesData.close();
    }

    /**
     * Joins titles in id order with single spaces: rows first and second give "first second", and
     * an empty table gives an empty string.
     */
    String notes() {
        darNotesData notesData = new darNotesData(app);
        Cursor cursor = notesData.getReadableDatabase().rawQuery("SELECT title FROM notes ORDER BY id", null);
        String titles = "";
        while (cursor.moveToNext()) {
            titles += " " + cursor.getString(0);
        }
        cursor.close();
        notesData.close();
        return titles.trim();
    }

    /**
     * Reads a string directly from the darSession file, or null when the key is absent.
     */
    String saved(String key) {
        return app.getSharedPreferences("darSession", 0).getString(key, null);
    }

    byte[] database() throws Exception {
        return Files.readAllBytes(app.getDatabasePath("MyNotes.db").toPath());
    }

    @Test
    public void openSettings() {
        assertEquals("Settings", settings.getSupportActionBar().getTitle());
        assertNotNull(((Toolbar) settings.findViewById(R.id.toolbar)).getNavigationIcon());
        assertEquals("20 %", text(R.id.tv_fontSize));
        assertEquals(today(darGlobal.displayformatDate), text(R.id.tv_dateFormats));
        assertFalse(((CheckBox) settings.findViewById(R.id.chb_pin)).isChecked());
        // Checked after idle(), once any posted ad callbacks have run.
        assertEquals(View.GONE, settings.findViewById(R.id.adView).getVisibility());

        // The toolbar's home (up) click must finish the screen.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void privacyPolicy() {
        AlertDialog policy = (AlertDialog) tap(R.id.btnOpenPrivacyPolicy);
        assertEquals(app.getString(R.string.privacy_policy_text), shadowOf(policy).getMessage());
        policy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(policy.isShowing());
    }

    @Test
    public void fontSize() {
        Dialog dialog = tap(R.id.tv_fontSize);
        SeekBar seekBar = dialog.findViewById(R.id.seekbar_font);
        assertEquals(200, seekBar.getMax());
        // Progress is twice the percent shown: 40 matches the starting "20 %", and 60 below gives
        // "30 %".
        assertEquals(40, seekBar.getProgress());
        seekBar.setProgress(60);
        assertEquals("30 %", text(dialog.findViewById(R.id.tv_selectedFontSize)));
        // The preview text size is the percent taken as sp: 30 times scaledDensity pixels.
        assertEquals(30 * app.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) dialog.findViewById(R.id.tv_font_Size)).getTextSize(), 0.01);
        // Progress 10, i.e. 5 %, must leave the label at "30 %", so the test expects values that
        // small to be refused.
        seekBar.setProgress(10);
        assertEquals("30 %", text(dialog.findViewById(R.id.tv_selectedFontSize)));
        tap(dialog, R.id.btn_ok);
        assertEquals("30 %", text(R.id.tv_fontSize));

        dialog = tap(R.id.tv_fontSize);
        ((SeekBar) dialog.findViewById(R.id.seekbar_font)).setProgress(150);
        // Cancel after moving to 150 must not save; rebuilding through start() still shows the "30
        // %" accepted earlier with OK.
        tap(dialog, R.id.btn_cancel);
        start();
        assertEquals("30 %", text(R.id.tv_fontSize));
    }

    @Test
    public void dateFormat() {
        Dialog dialog = tap(R.id.tv_dateFormats);
        ListView list = dialog.findViewById(R.id.lv_upgrades);
        ListAdapter adapter = list.getAdapter();
        assertEquals(15, adapter.getCount());
        // The checks expect row 12 to use custom_sdf12 and row 5 to select custom_sdf5.
        assertEquals(today(darGlobal.custom_sdf12), text(adapter.getView(12, null, list)));
        // A fresh row from getView still changes the selection, because its click updates the
        // adapter's shared item list and the static field.
        adapter.getView(5, null, list).performClick();
        // Each fresh row reads isSelected from the items, proving the click deselected every other
        // entry.
        for (int i = 0; i < 15; i++) {
            assertEquals(i == 5, ((CompoundButton) adapter.getView(i, null, list)).isChecked());
        }
        tap(dialog, R.id.btn_ok);

        assertEquals(today(darGlobal.custom_sdf5), text(R.id.tv_dateFormats));
        assertEquals(darGlobal.custom_sdf5, session.getDateFormat());
    }

    @Test
    public void dateFormatOkWithoutTapKeepsSavedFormat() {
        session.saveDateFormat(darGlobal.custom_sdf8);
        // Puts a stale pattern in the static field. OK without a tap must still keep custom_sdf8,
        // which holds when the list marks the saved pattern selected and the adapter constructor
        // copies it over the stale value.
        RHSPPP18.selectedDateFormat = darGlobal.custom_sdf1;
        start();

        tap(tap(R.id.tv_dateFormats), R.id.btn_ok);
        assertEquals(today(darGlobal.custom_sdf8), text(R.id.tv_dateFormats));
        assertEquals(darGlobal.custom_sdf8, session.getDateFormat());
    }

    @Test
    public void clearSearchHistory() {
        session.save_SearchedHistory(new ArrayList<>(Collections.singletonList("holiday")));

        // Negative leaves the stored history unchanged; Positive stores an empty array rather than
        // removing the key.
        tap(tap(R.id.lnr_clearSearchHistory), R.id.btn_Negative);
        assertEquals("[\"holiday\"]", saved("searched_history"));
        tap(tap(R.id.lnr_clearSearchHistory), R.id.btn_Positive);
        assertEquals("[]", saved("searched_history"));
    }

    /** Opens the PIN screen that the settings screen started, as the system would, and saves the PIN. */
    RHSPPP19 savePin(String pin) {
        // getNextStartedActivity removes the intent from the queue, so each call reads the next
        // screen the settings screen started.
        Intent started = shadowOf(settings).getNextStartedActivity();
        RHSPPP19 pinScreen = Robolectric.buildActivity(RHSPPP19.class, started).setup().get();
        ((EditText) pinScreen.findViewById(R.id.et_pin)).setText(pin);
        pinScreen.findViewById(R.id.btn_savePin).performClick();
        idle();
        return pinScreen;
    }

    boolean pinBoxCheckedOnReturn() {
        // Pausing and resuming imitates returning from the PIN screen; the checkbox is then
        // expected to match the stored lock.
        controller.pause().resume();
        return ((CheckBox) settings.findViewById(R.id.chb_pin)).isChecked();
    }

    @Test
    public void pinLock() {
        // The static flag is cleared first, since an earlier test may have left it set.
        RHSPPP19.isFromChangePassword = false;
        tap(R.id.chb_pin);
        // Three digits fail the length check, so the screen stays open with the toast, and the
        // title shows the set mode.
        RHSPPP19 pinScreen = savePin("123");
        assertEquals("Set PIN", text(pinScreen.findViewById(R.id.tv_pinTitle)));
        assertEquals(app.getString(R.string.pin_must_4_digits), ShadowToast.getTextOfLatestToast());
        assertFalse(pinScreen.isFinishing());
        // Backing out saves nothing, so the lock stays off and the box unchecked.
        pinScreen.onBackPressed();
        assertFalse(pinBoxCheckedOnReturn());

        tap(R.id.chb_pin);
        // Four digits pass: the PIN is saved, the lock is turned on and the screen finishes.
        assertTrue(savePin("1234").isFinishing());
        assertEquals("1234", saved("pin"));
        assertTrue(pinBoxCheckedOnReturn());

        // Tapping the checked box again must turn the stored lock off.
        tap(R.id.chb_pin);
        assertFalse(session.getPinLock());
        assertFalse(pinBoxCheckedOnReturn());
    }

    @Test
    public void changePin() {
        // With the lock off, change PIN only shows a toast and starts no screen.
        tap(R.id.tv_changePin);
        assertEquals(app.getString(R.string.pin_lock_must_selected), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        // With the lock on, the screen is expected to set isFromChangePassword before starting
        // RHSPPP19, as the "Change PIN" title shows; the successful save then clears the flag.
        session.savePinLock(true);
        tap(R.id.tv_changePin);
        RHSPPP19 pinScreen = savePin("5678");
        assertEquals("Change PIN", text(pinScreen.findViewById(R.id.tv_pinTitle)));
        assertEquals("5678", saved("pin"));
        assertFalse(RHSPPP19.isFromChangePassword);
    }

    @Test
    public void resetAll() {
        addNote("first");
        addNote("second");

        // Each reset tap opens a first dialog; Negative there, and Negative in the following
        // Confirm dialog, both leave the rows.
        tap(tap(R.id.lnr_resetAll), R.id.btn_Negative);
        assertEquals("first second", notes());
        Dialog confirm = tap(tap(R.id.lnr_resetAll), R.id.btn_Positive);
        assertEquals("Confirm", text(confirm.findViewById(R.id.tv_Title)));
        tap(confirm, R.id.btn_Negative);
        assertEquals("first second", notes());

        confirm = tap(tap(R.id.lnr_resetAll), R.id.btn_Positive);
        assertEquals("Yes, Confirm", text(confirm.findViewById(R.id.btn_Positive)));
        // Only Positive in both dialogs empties the table.
        tap(confirm, R.id.btn_Positive);
        assertEquals("", notes());
    }

    @Test
    public void exportDatabase() throws Exception {
        addNote("first");

        AlertDialog message = (AlertDialog) tap(R.id.tv_exportDatabase);
        // The copy is expected at MyNotesDairy/MyNotesDairy.db under external storage, byte for
        // byte the same as MyNotes.db.
        File copy = new File(Environment.getExternalStorageDirectory(), "MyNotesDairy/MyNotesDairy.db");
        assertArrayEquals(database(), Files.readAllBytes(copy.toPath()));
        assertEquals("Synchronization", shadowOf(message).getTitle());

        // The first export's copy existed; after this export fails for lack of a database, that
        // copy must be gone and a message shown.
        app.deleteDatabase("MyNotes.db");
        message = (AlertDialog) tap(R.id.tv_exportDatabase);
        assertFalse(copy.exists());
        assertEquals("Application Data could not be synchronized with your device.", shadowOf(message).getMessage());
    }

    @Test
    public void exportAndShare() throws Exception {
        addNote("first");
        File copy = new File("/sdcard/MyNotesDairy/MyNotesDairy.db");
        // Deleted first, so the byte check proves this tap wrote the file.
        copy.delete();

        tap(R.id.tv_exportShare);
        assertArrayEquals(database(), Files.readAllBytes(copy.toPath()));
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals("Share Notes Dairy", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps an ACTION_SEND intent whose stream is a file Uri of the copy.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
        copy.delete();

        // External storage now points at a directory that was never created, so the copy must fail
        // with the error toast and start no chooser.
        ShadowEnvironment.setExternalStorageDirectory(new File(app.getCacheDir(), "unmounted").toPath());
        tap(R.id.tv_exportShare);
        assertEquals("Error while creating the file.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    /** Opens the import screen and answers its file picker with the given result. */
    void importDatabase(int resultCode, Intent picked) {
        tap(R.id.tv_importDatabase);
        RHSPPP121 importScreen = Robolectric.buildActivity(RHSPPP121.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Checks that the picker request used code 1 and then returns the result as the picker
        // would; either way the import screen must finish.
        ShadowActivity.IntentForResult picker = shadowOf(importScreen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(1, picker.requestCode);
        shadowOf(importScreen).receiveResult(picker.intent, resultCode, picked);
        assertTrue(importScreen.isFinishing());
    }

    @Test
    public void importDatabase() {
        addNote("mine");
        // A cancelled pick with no data leaves the current notes.
        importDatabase(Activity.RESULT_CANCELED, null);
        assertEquals("mine", notes());

        // Builds a separate database with the same notes table and user_version 1, so darNotesData
        // opens the copied file as current and calls neither onCreate nor onUpgrade.
        File other = new File(app.getCacheDir(), "other.db");
        SQLiteDatabase otherDb = SQLiteDatabase.openOrCreateDatabase(other, null);
        otherDb.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, title TEXT, note TEXT)");
        otherDb.execSQL("INSERT INTO notes (title) VALUES ('theirs')");
        otherDb.setVersion(1);
        otherDb.close();
        importDatabase(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(other)));
        assertEquals(app.getString(R.string.database_imported), ShadowToast.getTextOfLatestToast());
        // notes() opens a new helper, so it reads the replaced file and sees only the imported
        // row.
        assertEquals("theirs", notes());
    }

    /**
     * Finds every file titled MyNotesDairy.db in the Drive root by calling the Drive API directly
     * with null clients and blocking on await.
     */
    static List<Metadata> backupsOnDrive() {
        List<Metadata> found = new ArrayList<>();
        Query byTitle = new Query.Builder().addFilter(Filters.eq(SearchableField.TITLE, "MyNotesDairy.db")).build();
        for (Metadata metadata : Drive.DriveApi.getRootFolder(null).queryChildren(null, byTitle).await().getMetadataBuffer()) {
            found.add(metadata);
        }
        return found;
    }

    @Test
    public void googleDriveSync() throws Exception {
        // Two rounds: after the second sync there must still be exactly one backup, holding the
        // newer bytes, so a sync replaces the earlier file rather than adding one.
        for (String note : new String[]{"first", "second"}) {
            addNote(note);
            AlertDialog message = (AlertDialog) tap(R.id.tv_googleDriveSync);
            assertEquals("Export Application Data", shadowOf(message).getTitle());

            List<Metadata> backups = backupsOnDrive();
            assertEquals(1, backups.size());
            assertEquals("application/x-sqlite3", backups.get(0).getMimeType());
            DriveFile backup = Drive.DriveApi.getFile(null, backups.get(0).getDriveId());
            assertArrayEquals(database(), backup.open(null, DriveFile.MODE_READ_ONLY, null).await()
                    .getDriveContents().getInputStream().readAllBytes());
        }
    }

    @Test
    public void googleDriveSyncWithoutDatabaseFails() {
        // With the database file deleted, the sync is expected to show an error toast.
        app.deleteDatabase("MyNotes.db");
        tap(R.id.tv_googleDriveSync);
        assertEquals("Error while creating the file.", ShadowToast.getTextOfLatestToast());
    }
}
