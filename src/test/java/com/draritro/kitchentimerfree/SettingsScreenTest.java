/*
 * Drives the settings screen under Robolectric: each test builds the launcher activity anew, taps
 * rows or switches by view id, answers the dialog that opens, then checks the stored preferences
 * and the row texts. The click, press and pick helpers idle the main looper after acting, so
 * posted work such as showing a dialog fragment is done before any assert. dialog always means the
 * latest dialog shown, so a test acts on one dialog before opening the next. Started activities
 * are read one per call from the application's shadow.
 */
package com.draritro.kitchentimerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.draritro.kitchentimerfree.settings.SettingsActivity;
import com.draritro.kitchentimerfree.settings.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Each job of the settings screen, from the launcher activity as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    private SettingsActivity activity;

    @Before
    public void start() {
        // setup runs the lifecycle through resume, so onCreate has set
        // MyApplication.activityContext and committed the fragment before a test body runs.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * The click handler runs at once, but a dialog fragment it shows is added through a posted
     * transaction, hence the idle before any lookup.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean checked(int id) {
        return ((SwitchCompat) activity.findViewById(id)).isChecked();
    }

    /**
     * ShadowDialog keeps the last dialog shown anywhere in the app. The cast holds for dialogs
     * built with the support AlertDialog; the snooze test reads its dialog as a plain Dialog.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the list row at that position with a null row view and id equal to the position, enough
     * for a listener that reads only the position.
     */
    private static void pick(int position) {
        dialog().getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes one recorded start per call and gives null when nothing more was started.
     */
    private Intent started() {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /**
     * Fresh preferences show every default: position 0 for both lists (Oven, Pasta), 120000 ms
     * shown as 00h 02m 00s, the appliance icon, and the switch states asserted below.
     */
    @Test
    public void opensWithStoredValuesOrDefaults() {
        assertEquals("Appliance: Oven", text(R.id.txtDefaultAppliance));
        assertEquals("Dish: Pasta", text(R.id.txtDefaultDish));
        assertEquals("Duration: 00h 02m 00s", text(R.id.txtDefaultDuration));
        assertEquals("Default icon on timer: Appliance", text(R.id.txtDefaultIconOnTimer));
        assertTrue(checked(R.id.chkShowOnGoingNotification));
        assertFalse(checked(R.id.chkVibrateOnAlarm));
        assertTrue(checked(R.id.chkShowTips));
        assertTrue(checked(R.id.chkShowAlarmDialog));
        assertEquals("Version: 1.0", text(R.id.txtVersion));
    }

    /**
     * Row 2 is Stove. The position, not the name, is stored under pref_defaultAppliance, and the
     * row text is rebuilt from it.
     */
    @Test
    public void picksTheDefaultAppliance() {
        click(R.id.viewDefaultAppliance);
        pick(2);
        assertEquals(2, MyApplication.preferences.getInt("pref_defaultAppliance", 0));
        assertEquals("Appliance: Stove", text(R.id.txtDefaultAppliance));
    }

    /**
     * Row 3 of the dish list is Cake, stored as position 3 under pref_defaultDish.
     */
    @Test
    public void picksTheDefaultDish() {
        click(R.id.viewDefaultDish);
        pick(3);
        assertEquals(3, MyApplication.preferences.getInt("pref_defaultDish", 0));
        assertEquals("Dish: Cake", text(R.id.txtDefaultDish));
    }

    /**
     * Calls the listeners directly with positions outside both lists: 99 is past the six
     * appliances and -1 is before the first dish. getAppliance and getDish give null there, so no
     * key is written and both rows keep their defaults.
     */
    @Test
    public void aPositionThatNamesNoEntryChangesNothing() {
        SettingsFragment fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        fragment.onAppliancePicked(99, null);
        fragment.onDishPicked(-1, null);
        assertFalse(MyApplication.preferences.contains("pref_defaultAppliance"));
        assertFalse(MyApplication.preferences.contains("pref_defaultDish"));
        assertEquals("Appliance: Oven", text(R.id.txtDefaultAppliance));
        assertEquals("Dish: Pasta", text(R.id.txtDefaultDish));
    }

    /**
     * The pickers open at the two-minute default, split into 0, 2 and 0. After 1 h 5 m 30 s and
     * OK, both forms are stored, the padded string and 3930000 ms, while the row uses its own
     * h/m/s format.
     */
    @Test
    public void setsTheDefaultDuration() {
        click(R.id.viewDefaultDuration);
        NumberPicker hours = dialog().findViewById(R.id.pickHours);
        NumberPicker minutes = dialog().findViewById(R.id.pickMinutes);
        NumberPicker seconds = dialog().findViewById(R.id.pickSeconds);
        assertEquals(0, hours.getValue());
        assertEquals(2, minutes.getValue());
        assertEquals(0, seconds.getValue());
        hours.setValue(1);
        minutes.setValue(5);
        seconds.setValue(30);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("01:05:30", MyApplication.preferences.getString("pref_defaultDurationInString", ""));
        assertEquals(3930000, MyApplication.preferences.getLong("pref_defaultDuration", 0));
        assertEquals("Duration: 01h 05m 30s", text(R.id.txtDefaultDuration));
    }

    @Test
    public void previewsThePickedToneOnceAndReleasesIt() throws Exception {
        final List<DataSource> played = new ArrayList<>();
        // Records each data source a player is given and reports every tone as 100 ms long with no
        // preparation delay, so idling past 100 ms lets the completion handler run. Row 3 maps to
        // the alarm_ship_bell raw resource.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        click(R.id.viewDefaultTimerTone);
        pick(3);
        assertEquals(3, MyApplication.preferences.getInt("pref_defaultTimerTone", 0));
        assertEquals(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.alarm_ship_bell), played.get(0));
        // mediaPlayer is private to the fragment, so it is read by reflection. After 150 ms the
        // one preview has completed, its player is released (state END) and the field is back to
        // null.
        Field field = SettingsFragment.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        Object fragment = activity.getFragmentManager().findFragmentById(android.R.id.content);
        MediaPlayer player = (MediaPlayer) field.get(fragment);
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(field.get(fragment));

        // A second pick while the first tone plays: each completion releases its own player.
        click(R.id.viewDefaultTimerTone);
        pick(1);
        player = (MediaPlayer) field.get(fragment);
        click(R.id.viewDefaultTimerTone);
        pick(2);
        // Each pick makes a new player and overwrites the field, so player and second differ and
        // both play at the same time.
        MediaPlayer second = (MediaPlayer) field.get(fragment);
        assertTrue(player.isPlaying() && second.isPlaying());
        // 250 ms covers both 100 ms tones. At the end both players are released and the field is
        // null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertNull(field.get(fragment));
    }

    /**
     * The stored 7 shows in the second field and the other five show their defaults 1, 4, 5, 8,
     * 10. Eleven nines exceed the int range, so Done keeps the dialog open and saves nothing, not
     * even the unchanged fields. On the valid retry the emptied second field is saved as its
     * default 2, not the earlier stored 7.
     */
    @Test
    public void savesTheSnoozeLengthsAndDefaultsForEmptiedFields() {
        MyApplication.preferences.edit().putInt("snooze2minutes", 7).commit();
        click(R.id.viewSnoozeSetting);
        Dialog snooze = ShadowDialog.getLatestDialog();
        int[] fields = {R.id.txtSnoozeEdit1, R.id.txtSnoozeEdit2, R.id.txtSnoozeEdit3, R.id.txtSnoozeEdit4, R.id.txtSnoozeEdit5, R.id.txtSnoozeEdit6};
        String shown = "";
        for (int id : fields)
            shown += ((EditText) snooze.findViewById(id)).getText() + " ";
        assertEquals("1 7 4 5 8 10 ", shown);
        ((EditText) snooze.findViewById(R.id.txtSnoozeEdit3)).setText("99999999999");
        snooze.findViewById(R.id.btnDone).performClick();
        assertTrue(snooze.isShowing());
        assertEquals(7, MyApplication.preferences.getInt("snooze2minutes", 0));
        assertFalse(MyApplication.preferences.contains("snooze3minutes"));
        ((EditText) snooze.findViewById(R.id.txtSnoozeEdit3)).setText("4");
        ((EditText) snooze.findViewById(R.id.txtSnoozeEdit1)).setText("3");
        ((EditText) snooze.findViewById(R.id.txtSnoozeEdit2)).setText("");
        snooze.findViewById(R.id.btnDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int[] saved = {3, 2, 4, 5, 8, 10};
        for (int i = 0; i < 6; i++)
            assertEquals(saved[i], MyApplication.preferences.getInt("snooze" + (i + 1) + "minutes", 0));
        assertFalse(snooze.isShowing());
    }

    /**
     * Both buttons make a choice: OK stores false for pref_showApplianceIconOnTimer, so the dish
     * icon is used, and Cancel stores true, back to the appliance.
     */
    @Test
    public void choosesTheDefaultIconOnTimer() {
        click(R.id.viewDefaultIconOnTimer);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(MyApplication.preferences.getBoolean("pref_showApplianceIconOnTimer", true));
        assertEquals("Default icon on timer: Dish", text(R.id.txtDefaultIconOnTimer));
        click(R.id.viewDefaultIconOnTimer);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(MyApplication.preferences.getBoolean("pref_showApplianceIconOnTimer", false));
        assertEquals("Default icon on timer: Appliance", text(R.id.txtDefaultIconOnTimer));
    }

    /**
     * Tapping the row flips both the switch and the stored flag. Tapping the switch itself flips
     * them back, so both paths write the same key.
     */
    @Test
    public void togglesTheOngoingNotificationFromTheRowOrTheSwitch() {
        click(R.id.viewShowOnGoingNotification);
        assertFalse(checked(R.id.chkShowOnGoingNotification));
        assertFalse(MyApplication.preferences.getBoolean("pref_isShowOnGoingNotification", true));
        click(R.id.chkShowOnGoingNotification);
        assertTrue(MyApplication.preferences.getBoolean("pref_isShowOnGoingNotification", false));
    }

    /**
     * Vibrate starts off, so one tap on the row stores true.
     */
    @Test
    public void togglesVibrateOnAlarm() {
        click(R.id.viewIsVibrateOnAlarm);
        assertTrue(MyApplication.preferences.getBoolean("pref_isVibrateOnAlarm", false));
    }

    /**
     * Turning tips off leaves the tipsshown1 marker as it was. Turning them back on resets it to
     * false.
     */
    @Test
    public void turningTipsOnClearsTheShownTips() {
        MyApplication.preferences.edit().putBoolean("tipsshown1", true).commit();
        click(R.id.viewShowTips);
        assertFalse(MyApplication.preferences.getBoolean("pref_isShowTips", true));
        assertTrue(MyApplication.preferences.getBoolean("tipsshown1", false));
        click(R.id.chkShowTips);
        assertTrue(MyApplication.preferences.getBoolean("pref_isShowTips", false));
        assertFalse(MyApplication.preferences.getBoolean("tipsshown1", true));
    }

    /**
     * Switching the alarm dialog off asks first: nothing is stored until OK, which then stores
     * false. Turning it back on from the row stores true with no question.
     */
    @Test
    public void turningTheAlarmDialogOffAsksFirst() {
        click(R.id.chkShowAlarmDialog);
        assertFalse(MyApplication.preferences.contains("pref_isShowAlarmStopDialog"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(MyApplication.preferences.getBoolean("pref_isShowAlarmStopDialog", true));
        click(R.id.viewShowAlarmDialog);
        assertTrue(MyApplication.preferences.getBoolean("pref_isShowAlarmStopDialog", false));
    }

    /**
     * Answering No puts the switch back to checked and stores nothing.
     */
    @Test
    public void noOnTheAlarmDialogQuestionPutsTheSwitchBack() {
        click(R.id.viewShowAlarmDialog);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(checked(R.id.chkShowAlarmDialog));
        assertFalse(MyApplication.preferences.contains("pref_isShowAlarmStopDialog"));
    }

    /**
     * Robolectric records started activities but does not launch them, so the help row's intent is
     * fed to a new HelpActivity to check its text.
     */
    @Test
    public void opensHelp() {
        click(R.id.viewHelp);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started()).setup().get();
        assertEquals(activity.getString(R.string.txt_helpText), ((TextView) help.findViewById(R.id.txtHelp)).getText().toString());
    }

    /**
     * Only the start of the credits message is checked.
     */
    @Test
    public void showsTheCredits() {
        click(R.id.viewCreditNotes);
        TextView message = dialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Sounds: plain tones"));
    }

    /**
     * Rating starts a market details view for the app's own package and sets isRateclicked.
     */
    @Test
    public void ratesTheAppInTheStore() {
        click(R.id.viewRate);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.draritro.kitchentimerfree", intent.getDataString());
        assertTrue(MyApplication.preferences.getBoolean("isRateclicked", false));
    }

    /**
     * The publisher string is URI-encoded, so its space becomes %20 in the search query.
     */
    @Test
    public void showsTheMakersAppsInTheStore() {
        click(R.id.viewMoreApps);
        assertEquals("market://search?q=pub:Developer%20Example", started().getDataString());
    }

    /**
     * Share wraps a text/plain send intent in a chooser: the subject is the app name and the text
     * is the web store page for this package.
     */
    @Test
    public void sharesTheStoreLink() {
        click(R.id.viewShare);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Kitchen Timer", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.draritro.kitchentimerfree", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Suggestions go out as ACTION_SENDTO on a mailto URI built from suggestions_mail, with the
     * app name as subject.
     */
    @Test
    public void mailsASuggestion() {
        click(R.id.viewSuggestions);
        Intent intent = started();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:suggestions@developer.example", intent.getDataString());
        assertEquals("Kitchen Timer", intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * This text view opens the developer's web page through ACTION_VIEW.
     */
    @Test
    public void opensTheDevelopersPage() {
        click(R.id.txtYogeshdama);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.developer.example", intent.getDataString());
    }

    /**
     * The house ad row opens the store details page of another package.
     */
    @Test
    public void theHouseAdOpensItsStorePage() {
        click(R.id.viewAd1);
        assertEquals("market://details?id=com.greatapps.volumeinnotification", started().getDataString());
    }
}
