/*
 * Settings screen that shows the app's stored defaults and lets the user change them. onCreateView
 * inflates the layout, and bindViews wires every row and switch to the one onClick handler, sets
 * each switch from MyApplication.preferences and fills the summary labels. onClick then routes by
 * view id. Some rows open dialogs for appliance, dish, duration, snooze, icon or tone; their
 * results come back through onAppliancePicked, onDishPicked or the dialog's own buttons. The
 * switches write their boolean straight to preferences. Values are saved with commit(), and where
 * a row has a summary label, the same callback updates it.
 */
package com.draritro.kitchentimerfree.settings;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draritro.kitchentimerfree.ActionUtils;
import com.draritro.kitchentimerfree.HelpActivity;
import com.draritro.kitchentimerfree.MyApplication;
import com.draritro.kitchentimerfree.R;
import com.draritro.kitchentimerfree.data.Appliance;
import com.draritro.kitchentimerfree.data.Dish;
import com.draritro.kitchentimerfree.ui.duration.DurationDialog;

/**
 * Serves as its own click listener and as the pick listener for ApplianceDialog and DishDialog,
 * which receive this instance through setup() in onClick.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener, ApplianceDialog.ItemPickListener, DishDialog.DishPickListener {


    private View rootView;
    private LinearLayout adContainer;
    private TextView applianceText, iconText;
    private LinearLayout applianceLayout;
    private TextView dishText;
    private LinearLayout dishLayout;
    private LinearLayout durationLayout;
    private LinearLayout timerToneLayout;
    private LinearLayout snoozeLayout;
    private LinearLayout helpLayout;
    private LinearLayout iconLayout;
    private TextView developerLink;
    private SwitchCompat ongoingNotificationSwitch, tipsSwitch, alarmDialogSwitch, vibrateSwitch;
    private TextView durationText;
    private LinearLayout creditsLayout, rateLayout, suggestionsLayout, shareLayout, moreAppsLayout;
    private RelativeLayout tipsLayout, alarmDialogLayout, ongoingNotificationLayout, vibrateLayout;
    /**
     * Preview player for the tone picker; each pick creates a new one, and its completion listener
     * releases it and sets this field back to null.
     */
    private MediaPlayer mediaPlayer;

    /**
     * This method binds all the UI components
     */
    private void bindViews(View v) {


        // bindViews must run on the inflated root, because every lookup below is cast to a fixed
        // widget type and then has a listener set on it at once.
        developerLink = (TextView) v.findViewById(R.id.txtYogeshdama);
        developerLink.setOnClickListener(this);
        applianceText = (TextView) v.findViewById(R.id.txtDefaultAppliance);
        dishText = (TextView) v.findViewById(R.id.txtDefaultDish);
        durationText = (TextView) v.findViewById(R.id.txtDefaultDuration);
        iconText = (TextView) v.findViewById(R.id.txtDefaultIconOnTimer);

        adContainer = (LinearLayout) v.findViewById(R.id.viewAd1);
        adContainer.setOnClickListener(this);

        applianceLayout = (LinearLayout) v.findViewById(R.id.viewDefaultAppliance);
        applianceLayout.setOnClickListener(this);

        dishLayout = (LinearLayout) v.findViewById(R.id.viewDefaultDish);
        dishLayout.setOnClickListener(this);

        durationLayout = (LinearLayout) v.findViewById(R.id.viewDefaultDuration);
        durationLayout.setOnClickListener(this);

        timerToneLayout = (LinearLayout) v.findViewById(R.id.viewDefaultTimerTone);
        timerToneLayout.setOnClickListener(this);

        snoozeLayout = (LinearLayout) v.findViewById(R.id.viewSnoozeSetting);
        snoozeLayout.setOnClickListener(this);

        helpLayout = (LinearLayout) v.findViewById(R.id.viewHelp);
        helpLayout.setOnClickListener(this);

        iconLayout = (LinearLayout) v.findViewById(R.id.viewDefaultIconOnTimer);
        iconLayout.setOnClickListener(this);

        tipsLayout = (RelativeLayout) v.findViewById(R.id.viewShowTips);
        tipsLayout.setOnClickListener(this);
        alarmDialogLayout = (RelativeLayout) v.findViewById(R.id.viewShowAlarmDialog);
        alarmDialogLayout.setOnClickListener(this);
        ongoingNotificationLayout = (RelativeLayout) v.findViewById(R.id.viewShowOnGoingNotification);
        ongoingNotificationLayout.setOnClickListener(this);

        vibrateLayout = (RelativeLayout) v.findViewById(R.id.viewIsVibrateOnAlarm);
        vibrateLayout.setOnClickListener(this);

        ongoingNotificationSwitch = (SwitchCompat) v.findViewById(R.id.chkShowOnGoingNotification);

        ongoingNotificationSwitch.setOnClickListener(this);
        // Unset keys fall back to on for the ongoing notification, tips and alarm-stop dialog, and
        // to off for vibration.
        ongoingNotificationSwitch.setChecked(MyApplication.preferences.getBoolean("pref_isShowOnGoingNotification", true));
        tipsSwitch = (SwitchCompat) v.findViewById(R.id.chkShowTips);

        tipsSwitch.setOnClickListener(this);
        tipsSwitch.setChecked(MyApplication.preferences.getBoolean("pref_isShowTips", true));

        vibrateSwitch = (SwitchCompat) v.findViewById(R.id.chkVibrateOnAlarm);

        vibrateSwitch.setOnClickListener(this);
        vibrateSwitch.setChecked(MyApplication.preferences.getBoolean("pref_isVibrateOnAlarm", false));

        alarmDialogSwitch = (SwitchCompat) v.findViewById(R.id.chkShowAlarmDialog);

        alarmDialogSwitch.setOnClickListener(this);

        alarmDialogSwitch.setChecked(MyApplication.preferences.getBoolean("pref_isShowAlarmStopDialog", true));
        creditsLayout = (LinearLayout) v.findViewById(R.id.viewCreditNotes);
        creditsLayout.setOnClickListener(this);
        moreAppsLayout = (LinearLayout) v.findViewById(R.id.viewMoreApps);
        moreAppsLayout.setOnClickListener(this);

        rateLayout = (LinearLayout) v.findViewById(R.id.viewRate);
        rateLayout.setOnClickListener(this);

        shareLayout = (LinearLayout) v.findViewById(R.id.viewShare);
        shareLayout.setOnClickListener(this);
        suggestionsLayout = (LinearLayout) v.findViewById(R.id.viewSuggestions);
        suggestionsLayout.setOnClickListener(this);

        TextView txtVersion = (TextView) v.findViewById(R.id.txtVersion);
        try {
            String PACKAGE_NAME = getActivity().getApplicationContext().getPackageName();
            PackageInfo pinfo = getActivity().getApplicationContext().getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            // The label is the localized prefix followed by versionName from the package manager;
            // if the app's own package cannot be found, "?" is shown after the prefix instead.
            txtVersion.setText(getActivity().getString(R.string.txt_Version) + pinfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            txtVersion.setText(getActivity().getString(R.string.txt_Version) + "?");
        }


    // Index 0 is used when nothing is stored; if the lookup returns null for the index, the label
    // keeps its layout text.
    showAppliance(MyApplication.preferences.getInt("pref_defaultAppliance", 0));
    showDish(MyApplication.preferences.getInt("pref_defaultDish", 0));
    // The two fallbacks agree: "00:02:00" is two minutes, and 120000 ms is 2 × 60 × 1000.
    // showDuration writes both values back, so opening the screen also stores these fallbacks when
    // nothing was saved yet.
    showDuration(
    MyApplication.preferences.getString("pref_defaultDurationInString", "00:02:00"),
    MyApplication.preferences.getLong("pref_defaultDuration", 120000));
    // true, also the fallback, shows the appliance label and false the dish label; showIconDialog
    // writes the same key and builds the same text.
    iconText.setText(MyApplication.preferences.getBoolean("pref_showApplianceIconOnTimer", true) ?
    getString(R.string.txt_defaultIcon) + ": " + getString(R.string.txt_appliance) :
    getString(R.string.txt_defaultIcon) + ": " + getString(R.string.txt_dish));
    }

    /**
     * This dialog will ask user for preferred sound on alarm time
     */
    public void showToneDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setTitle(getString(R.string.txt_alarmDialogTitle));
        // Rows are indexed in the order they are added, 0 for Bleep through 4 for Smoke alarm, and
        // that index is what gets stored as pref_defaultTimerTone.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_singlechoice);

        arrayAdapter.add("Bleep");
        arrayAdapter.add("Computer Magic");
        arrayAdapter.add("Door bell");
        arrayAdapter.add("Ship bell");
        arrayAdapter.add("Smoke alarm");
        alertDialogBuilder.setNegativeButton(getString(R.string.txt_Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialogBuilder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                MyApplication.preferences.edit().putInt("pref_defaultTimerTone", i).commit();
                // The index is committed first and then read back to pick the sound. For example,
                // tapping "Ship bell" stores 3 and plays alarm_ship_bell; index 0, or any value
                // outside 1 to 4, goes to the default bleep.
                switch (MyApplication.preferences.getInt("pref_defaultTimerTone", 0)) {
                    case 1:
                        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.alarm_computer_magic);
                        break;
                    case 2:
                        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.alarm_doorbell);
                        break;
                    case 3:
                        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.alarm_ship_bell);
                        break;
                    case 4:
                        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.alarm_smoke_alarm);
                        break;
                    default:
                        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.alarm_bleep);
                        break;
                }

                mediaPlayer.setLooping(false);
                mediaPlayer.setVolume(100, 100);
                // The tone plays once as a preview, and the listener set right after start() takes
                // over cleanup when playback ends.
                mediaPlayer.start();
                mediaPlayer
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer finishedPlayer) {

                                // Releasing the finished player, and clearing the field if it
                                // still holds it, means each pick builds a fresh player rather
                                // than reusing a finished one.
                                if (finishedPlayer != null && finishedPlayer.isPlaying()) {
                                    finishedPlayer.stop();
                                }
                                finishedPlayer.release();
                                if (mediaPlayer == finishedPlayer) mediaPlayer = null;


                            }
                        });


            }
        });

        alertDialogBuilder.show();

    }

    @Override
    public void onDestroy() {


        super.onDestroy();
    }

    /**
     * This method displays dialog to ask for default icon
     */
    public void showIconDialog() {


        // prompt alert dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyApplication.activityContext).setMessage(getString(R.string.txt_icondialogDesc))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.txt_dish),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // The positive button is labelled Dish and stores false; the
                                // negative button is labelled Appliance and stores true. Because
                                // setCancelable(false) is set, back and outside taps do not close
                                // the dialog, so it ends through one of these buttons.
                                MyApplication.preferences.edit().putBoolean("pref_showApplianceIconOnTimer", false).commit();
                                iconText.setText(getString(R.string.txt_defaultIcon) + ": " + getString(R.string.txt_dish));
                            }
                        })
                .setNegativeButton(getString(R.string.txt_appliance),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                MyApplication.preferences.edit().putBoolean("pref_showApplianceIconOnTimer", true).commit();
                                iconText.setText(getString(R.string.txt_defaultIcon) + ": " + getString(R.string.txt_appliance));
                            }
                        }
                );


        // show alert dialog
        alertDialogBuilder.show();
    }
    /**
     * Resolves the stored index to an Appliance and shows its name; an index with no appliance
     * leaves the label unchanged.
     */
    private void showAppliance(int position){
        Appliance appliance = Appliance.getAppliance(position);
        if(appliance!=null){
            applianceText.setText( getString(R.string.txt_appliance) + ": " + appliance.getName());
        }
    }
    /**
     * Same as showAppliance, for dishes.
     */
    private void showDish(int position){
        Dish dish = Dish.getDish(position);
        if(dish!=null){
            dishText.setText( getString(R.string.txt_dish) + ": " + dish.getName());
        }
    }

    /**
     * Stores both forms of the duration, then shows the "HH:MM:SS" string as "HHh MMm SSs", with
     * each part padded to two digits. For example, "01:5:30" gives hh1=1, mm1=5, ss1=30 and shows
     * "01h 05m 30s". A part of zero or less stays "00", and a part above 9 is shown as is, so 125
     * stays "125".
     */
    public void showDuration(String defaultDuration, long defaultTimerDuration) {
        MyApplication.preferences.edit().putString("pref_defaultDurationInString", defaultDuration).commit();
        MyApplication.preferences.edit().putLong("pref_defaultDuration", defaultTimerDuration).commit();
        String hh = "00", mm = "00", ss = "00";

        // An empty string has already been saved above but leaves the label untouched. A string
        // without three colon-separated integers throws at the parsing below, after both values
        // were committed.
        if (defaultDuration.length() == 0)
            return;
        String[] tmp = defaultDuration.split(":");
        int hh1, mm1, ss1;


        hh1 = Integer.valueOf(tmp[0]);
        mm1 = Integer.valueOf(tmp[1]);
        ss1 = Integer.valueOf(tmp[2]);
        if (hh1 > 0)
            hh = (hh1 > 9 ? "" : "0") + hh1;
        if (mm1 > 0)
            mm = (mm1 > 9 ? "" : "0") + mm1;
        if (ss1 > 0)
            ss = (ss1 > 9 ? "" : "0") + ss1;

        durationText.setText( getString(R.string.txt_durationText)+": "  + hh + "h " + mm + "m " + ss + "s");
    }

    @Override
    public void onAppliancePicked(int position, View v) {
        // The position is saved only when it maps to an appliance, so a pick with no match changes
        // neither the preference nor the label.
        Appliance appliance = Appliance.getAppliance(position);
        if(appliance!=null){
            MyApplication.preferences.edit().putInt("pref_defaultAppliance", position).commit();
            applianceText.setText( getString(R.string.txt_appliance) + ": " + appliance.getName());
        }
    }

    @Override
    public void onDishPicked(int position, View v) {
        // As in onAppliancePicked, a position without a dish changes nothing.
        Dish dish = Dish.getDish(position);
        if(dish!=null){
            MyApplication.preferences.edit().putInt("pref_defaultDish", position).commit();
            dishText.setText( getString(R.string.txt_dish) + ": " + dish.getName());
        }
    }

    @Override
    public void onClick(View v) {
        // For each toggle setting, the row case flips its switch and falls through to the switch
        // case, which saves the switch's current state. A tap on the switch itself has already
        // been toggled by the widget, so it goes straight to the save.
        switch (v.getId()) {

            case R.id.txtYogeshdama:
                ActionUtils.openUrl("http://www.developer.example");
                break;
            case R.id.viewHelp:
                Intent i = new Intent(getActivity(), HelpActivity.class);
                getActivity().startActivity(i);
                break;
            case R.id.viewDefaultDish:

                DishDialog dishDialog=new DishDialog();
                // setup gives the dialog the dish row and this fragment as the listener for
                // onDishPicked.
                dishDialog.setup(dishLayout,SettingsFragment.this);
                dishDialog.show(getFragmentManager(), "dishdialog");
                break;
            case R.id.viewDefaultAppliance:

                ApplianceDialog dialog=new ApplianceDialog();
                dialog.setup(applianceLayout,SettingsFragment.this);
                dialog.show(getFragmentManager(), "appliancedialog");

                break;
            case R.id.viewDefaultDuration:
                DurationDialog durationDialog = new DurationDialog();
                // The duration dialog starts from the stored milliseconds, or 0 if none is stored,
                // and receives this fragment.
                durationDialog.setup(MyApplication.preferences.getLong("pref_defaultDuration", 0), SettingsFragment.this);
                durationDialog.show(getFragmentManager(), "dialog");
                break;
            case R.id.viewDefaultIconOnTimer:

                showIconDialog();
                break;
            case R.id.viewSnoozeSetting:
                // SnoozeDialog loads and saves its own preferences, so nothing comes back to this
                // fragment.
                SnoozeDialog snoozeDialog = new SnoozeDialog();
                snoozeDialog.show(getFragmentManager(), "snoozedialog");
                break;
            case R.id.viewCreditNotes:
                // The credits text is an HTML string resource rendered through Html.fromHtml; the
                // neutral button has a null listener, so it only closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.txt_Credits)
                        .setMessage(Html.fromHtml(getActivity().getString(R.string.html_credit)))
                        .setNeutralButton(getActivity().getString(R.string.txt_Ok), null)
                        .create().show();
                break;

            case R.id.viewRate:
                ActionUtils.rateApp(getActivity());
                // Records that the rate row was used, right after the rating action is launched.
                MyApplication.preferences.edit().putBoolean("isRateclicked", true).commit();
                break;
            case R.id.viewMoreApps:
                ActionUtils.showMoreApps(getActivity());
                break;
            case R.id.viewShare:
                // Shares a plain-text app store link built from the app's package name, with the
                // app name as subject, through the system chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,  getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + MyApplication.appContext.getPackageName());
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.txt_Sharevia)));
                break;
            case R.id.viewDefaultTimerTone:
                showToneDialog();
                break;

            case R.id.viewAd1: {
                // Opens the store page of another app's package.
                ActionUtils.openAppInStore("com.greatapps.volumeinnotification", getActivity());
                break;
            }
            case R.id.viewShowOnGoingNotification:
                ongoingNotificationSwitch.setChecked(!ongoingNotificationSwitch.isChecked());
            case R.id.chkShowOnGoingNotification:
                MyApplication.preferences.edit().putBoolean("pref_isShowOnGoingNotification", ongoingNotificationSwitch.isChecked()).commit();

                break;
            case R.id.viewIsVibrateOnAlarm:
                vibrateSwitch.setChecked(!vibrateSwitch.isChecked());
            case R.id.chkVibrateOnAlarm:
                MyApplication.preferences.edit().putBoolean("pref_isVibrateOnAlarm", vibrateSwitch.isChecked()).commit();

                break;

            case R.id.viewShowTips:
                tipsSwitch.setChecked(!tipsSwitch.isChecked());
            case R.id.chkShowTips:
                MyApplication.preferences.edit().putBoolean("pref_isShowTips", tipsSwitch.isChecked()).commit();


                // An off state returns here, so tipsshown1 is reset only when the switch ends up
                // on.
                if (!tipsSwitch.isChecked())
                    return;

                // tips are shown again once re-enabled
                MyApplication.preferences.edit().putBoolean("tipsshown1", false).commit();
                break;

            case R.id.viewShowAlarmDialog:
                alarmDialogSwitch.setChecked(!alarmDialogSwitch.isChecked());
            case R.id.chkShowAlarmDialog:


                // Turning the alarm-stop dialog off needs confirmation. Yes commits the switch's
                // current false state, and No turns the switch back on without writing. Closing
                // the prompt any other way leaves the switch off and the stored value unchanged.
                // Turning it on is saved at once in the else branch.
                if (!alarmDialogSwitch.isChecked()) {

                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.txt_askOnDialogTitle))
                            .setMessage(getString(R.string.txt_askOnDialogDesc))
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    MyApplication.preferences.edit().putBoolean("pref_isShowAlarmStopDialog", alarmDialogSwitch.isChecked()).commit();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    alarmDialogSwitch.setChecked(true);

                                }
                            })
                            .show();
                } else {
                    MyApplication.preferences.edit().putBoolean("pref_isShowAlarmStopDialog", alarmDialogSwitch.isChecked()).commit();

                }
                break;
            case R.id.viewSuggestions:
                ActionUtils.sendSuggestions(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // setHasOptionsMenu(true) makes the fragment take part in the host activity's options menu
        // callbacks; bindViews runs only after inflate because it looks up views in the new root.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.setting_layout, container,
                false);

        bindViews(rootView);


        return rootView;

    }


}
