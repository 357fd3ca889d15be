/*
 * Exercises the theme settings across the watch's config screen, the companion listener service,
 * the phone's config screen and the colour preference. Each test stores the theme as an index
 * under "prefs" and reads the screens' radio groups, where radioButton n+1 stands for theme n, so
 * theme 5 checks radioButton6. A WearableListenerService of the test's own catches the data items
 * sent, and a running Chrono face is sampled to see a phone pick reach its pixels.
 */
package com.elvabex.connectedwatchfaces;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.elvabex.connectedwatchfaces.config.CompanionConfigListenerService;
import com.elvabex.connectedwatchfaces.config.WearableConfigActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.WearableListenerService;
import com.ustwo.clockwise.common.WearableAPIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import static com.elvabex.common.AppConstants.THEME_COLORS;
import static com.elvabex.connectedwatchfaces.Frames.assertNear;
import static com.elvabex.connectedwatchfaces.Frames.at;
import static com.elvabex.connectedwatchfaces.Frames.frame;
import static com.elvabex.connectedwatchfaces.Frames.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Hears every data item sent, as the other device's listener would. */
    public static class DataItemsHeard extends WearableListenerService {
        /**
         * Events are appended in arrival order, so the last entry is the latest item sent.
         */
        final List<DataEvent> events = new ArrayList<DataEvent>();

        @Override
        public void onDataChanged(DataEventBuffer dataEvents) {
            for (DataEvent event : dataEvents) {
                events.add(event);
            }
        }
    }

    /** A preference screen of the test's own, to host WatchFaceColorPreference. */
    public static class PreferenceScreenActivity extends PreferenceActivity {
    }

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * The default preferences are the store that ConfigurableConnectedWatchFace listens to, so
     * reading them shows what a running face would be told.
     */
    private final SharedPreferences mWatchPrefs = PreferenceManager.getDefaultSharedPreferences(mApp);

    /**
     * Returns the checked button's id; radioButton n+1 stands for theme index n.
     */
    private static int checked(android.app.Activity activity) {
        return ((RadioGroup) activity.findViewById(R.id.themeRadioGroup)).getCheckedRadioButtonId();
    }

    @Test
    public void watchSettingsShowSaveAndSendTheTheme() {
        // Theme 5 is stored before the screen opens, so the screen has to read it at start and
        // check radioButton6, and opening it must leave the stored 5 as it was.
        mWatchPrefs.edit().putInt("prefs", 5).commit();
        // The hearing service is created before the screen, so it is already listening when the
        // click sends its item.
        ServiceController<DataItemsHeard> heard = Robolectric.buildService(DataItemsHeard.class).create();
        WearableConfigActivity activity = Robolectric.buildActivity(WearableConfigActivity.class).setup().get();
        assertEquals(R.id.radioButton6, checked(activity));
        assertEquals(5, mWatchPrefs.getInt("prefs", -1));

        // Clicking radioButton3 picks theme 2. It is saved at once and sent on the
        // /config_update/wearable path, carrying the theme and a positive timestamp.
        activity.findViewById(R.id.radioButton3).performClick();
        assertEquals(2, mWatchPrefs.getInt("prefs", -1));
        List<DataEvent> events = heard.get().events;
        // The newest event is the one this click produced.
        DataEvent sent = events.get(events.size() - 1);
        assertEquals("/config_update/wearable", sent.getDataItem().getUri().getPath());
        DataMap config = DataMapItem.fromDataItem(sent.getDataItem()).getDataMap();
        assertEquals(2, config.getInt("prefs"));
        assertTrue(config.getLong("timestamp") > 0);

        // A write made from outside the screen must still move the checked button: theme 9 checks
        // radioButton10.
        mWatchPrefs.edit().putInt("prefs", 9).commit();
        assertEquals(R.id.radioButton10, checked(activity));
        heard.destroy();
    }

    @Test
    public void listenerAppliesOnlyCompanionUpdates() {
        ServiceController<CompanionConfigListenerService> listener =
                Robolectric.buildService(CompanionConfigListenerService.class).create();
        // Puts data items onto the data layer the way the other device would.
        WearableAPIHelper dataLayer = new WearableAPIHelper(mApp, null);
        DataMap companion = new DataMap();
        companion.putInt("prefs", 7);
        // An item on the companion path is applied to the watch's settings right away, giving
        // theme 7.
        dataLayer.putDataMap("/config_update/companion", companion, null);
        assertEquals(7, mWatchPrefs.getInt("prefs", -1));

        DataMap wearable = new DataMap();
        wearable.putInt("prefs", 3);
        // An item on the wearable path is ignored, so the stored theme stays 7.
        dataLayer.putDataMap("/config_update/wearable", wearable, null);
        assertEquals(7, mWatchPrefs.getInt("prefs", -1));
        listener.destroy();
    }

    @Test
    public void phoneSettingsSaveMirrorAndReachARunningFace() {
        SharedPreferences wearableConfig = mApp.getSharedPreferences("wearable_config", Context.MODE_PRIVATE);
        // The phone side keeps the theme in two private files of its own, besides the watch's
        // default preferences.
        SharedPreferences companionConfig = mApp.getSharedPreferences("companion_config", Context.MODE_PRIVATE);
        // Theme 3 in wearable_config has to check radioButton4 when the phone screen opens.
        wearableConfig.edit().putInt("prefs", 3).commit();
        ServiceController<CompanionConfigListenerService> listener =
                Robolectric.buildService(CompanionConfigListenerService.class).create();
        // A Chrono face runs at 3:00:10, so its second accent sits at 60 degrees, where the new
        // theme colour is sampled.
        WatchFaceChrono face = Frames.start(WatchFaceChrono.class);
        face.setTime(at(15, 0, 10));

        CompanionConfigActivity activity = Robolectric.buildActivity(CompanionConfigActivity.class).setup().get();
        assertEquals(R.id.radioButton4, checked(activity));
        assertEquals(1, ((AdView) activity.findViewById(R.id.adView)).getChildCount());

        // Picking radioButton8, theme 7, must write all three stores and recolour the running
        // face's accent at radius 120.
        activity.findViewById(R.id.radioButton8).performClick();
        assertEquals(7, wearableConfig.getInt("prefs", -1));
        assertEquals(7, companionConfig.getInt("prefs", -1));
        assertEquals(7, mWatchPrefs.getInt("prefs", -1));
        assertNear(THEME_COLORS[7], pixel(frame(face), 120, 60));

        // A write to companion_config alone, theme 11, must check radioButton12 on the open
        // screen.
        companionConfig.edit().putInt("prefs", 11).commit();
        assertEquals(R.id.radioButton12, checked(activity));

        // The back button and the home item each have to finish the screen.
        activity.findViewById(R.id.backButton).performClick();
        assertTrue(activity.isFinishing());
        CompanionConfigActivity second = Robolectric.buildActivity(CompanionConfigActivity.class).setup().get();
        second.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(second.isFinishing());
        listener.destroy();
    }

    @Test
    public void colorPreferenceChecksAndPersistsTheTheme() {
        // Theme 6 stored first must show as radioButton7 once the preference builds its view.
        mWatchPrefs.edit().putInt("prefs", 6).commit();
        PreferenceScreenActivity activity = Robolectric.buildActivity(PreferenceScreenActivity.class).setup().get();
        PreferenceScreen screen = activity.getPreferenceManager().createPreferenceScreen(activity);
        activity.setPreferenceScreen(screen);
        // The preference is built in code with no attribute set, so its key is set by hand and it
        // is placed in a screen the test supplies.
        WatchFaceColorPreference preference = new WatchFaceColorPreference(activity, null);
        preference.setKey("prefs");
        screen.addPreference(preference);

        // With no view to reuse, getView builds a fresh one that holds the theme radio group.
        View view = preference.getView(null, new FrameLayout(activity));
        RadioGroup group = (RadioGroup) view.findViewById(R.id.themeRadioGroup);
        assertEquals(R.id.radioButton7, group.getCheckedRadioButtonId());
        // radioButton2 saves theme 1 straight away.
        view.findViewById(R.id.radioButton2).performClick();
        assertEquals(1, mWatchPrefs.getInt("prefs", -1));

        // Bound again, as when the list scrolls: the pick stays checked and saved.
        preference.getView(view, new FrameLayout(activity));
        assertEquals(R.id.radioButton2, group.getCheckedRadioButtonId());
        assertEquals(1, mWatchPrefs.getInt("prefs", -1));
    }
}
