/*
 * Preference row that shows the theme radio layout, restores the saved theme index, and persists a
 * new index whenever a radio button is picked. The constructor sets the layout and the host
 * activity's title. onSetInitialValue loads the persisted index, and onBindView checks the
 * matching button and attaches the listener. getTheme and getButton map between button ids and
 * indices 0 to 15.
 */
package com.elvabex.connectedwatchfaces;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * Preference that persists the color theme of the watch face when chosen.
 */
public class WatchFaceColorPreference extends Preference {
    private static final String TAG = WatchFaceColorPreference.class.getSimpleName();

    /**
     * Theme index 0 to 15, loaded by onSetInitialValue and then read and updated by the bind and
     * click paths.
     */
    private int mThemeId;

    /**
     * The context must be an Activity, because it is cast to set the window title; any other
     * context throws ClassCastException.
     */
    public WatchFaceColorPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setLayoutResource(R.layout.configurable_watchface_theme_preference_layout);

        ((Activity) context).setTitle(R.string.sample_config_title);
    }

    /**
     * Both arguments are ignored: the persisted int is always read, and 0 is used when nothing has
     * been stored yet.
     */
    @Override
    protected void onSetInitialValue(final boolean restorePersistedValue, final Object defaultValue) {
        mThemeId = this.getPersistedInt(0);
    }

    /**
     * Checks the saved theme's button first and only then attaches the listener that persists each
     * new pick.
     */
    @Override
    protected void onBindView(final View view) {
        super.onBindView(view);

        // The layout must contain themeRadioGroup, since the result is used without a null check.
        final RadioGroup themeRadioGroup = view.findViewById(R.id.themeRadioGroup);
        // Checked before the listener below is attached, so restoring the saved choice does not go
        // through it.
        themeRadioGroup.check(getButton(mThemeId));
        themeRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                        // Every selection is kept and persisted immediately as the index from
                        // getTheme, so a later bind checks it. An unknown id stores 0.
                        mThemeId = getTheme(checkId);
                        persistInt(mThemeId);
                    }
                });
    }

    /**
     * Same mapping as the companion screen: radioButton1 and unknown ids give 0, and radioButton16
     * gives 15.
     */
    private int getTheme(int button) {
        switch (button) {
            case R.id.radioButton2:
                return 1;
            case R.id.radioButton3:
                return 2;
            case R.id.radioButton4:
                return 3;
            case R.id.radioButton5:
                return 4;
            case R.id.radioButton6:
                return 5;
            case R.id.radioButton7:
                return 6;
            case R.id.radioButton8:
                return 7;
            case R.id.radioButton9:
                return 8;
            case R.id.radioButton10:
                return 9;
            case R.id.radioButton11:
                return 10;
            case R.id.radioButton12:
                return 11;
            case R.id.radioButton13:
                return 12;
            case R.id.radioButton14:
                return 13;
            case R.id.radioButton15:
                return 14;
            case R.id.radioButton16:
                return 15;
        }

        return 0;
    }

    /**
     * Inverse of getTheme; indices outside 0 to 15 return 0 instead of a button id.
     */
    private int getButton(int theme) {
        switch (theme) {
            case 0:
                return R.id.radioButton1;
            case 1:
                return R.id.radioButton2;
            case 2:
                return R.id.radioButton3;
            case 3:
                return R.id.radioButton4;
            case 4:
                return R.id.radioButton5;
            case 5:
                return R.id.radioButton6;
            case 6:
                return R.id.radioButton7;
            case 7:
                return R.id.radioButton8;
            case 8:
                return R.id.radioButton9;
            case 9:
                return R.id.radioButton10;
            case 10:
                return R.id.radioButton11;
            case 11:
                return R.id.radioButton12;
            case 12:
                return R.id.radioButton13;
            case 13:
                return R.id.radioButton14;
            case 14:
                return R.id.radioButton15;
            case 15:
                return R.id.radioButton16;
        }

        return 0;
    }
}
