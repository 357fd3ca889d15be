/*
 * Shows the theme choice as a radio group and reports it to the context that hosts it. Once
 * inflated it hands itself to that context through onViewReady; the context then calls setData
 * with the stored theme, which attaches the change handler and checks the matching button. Every
 * later selection comes back as a theme number through onConfigCompleted. Button n stands for
 * theme n minus 1.
 */
package com.elvabex.connectedwatchfaces.config;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.elvabex.connectedwatchfaces.R;

public class FaceConfigView extends LinearLayout {

    private static final String TAG = "FaceConfigView";
    private RadioGroup mRadioGroup;

    private WearableConfigListener mListener;

    public FaceConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The host context must implement the listener; otherwise construction fails with a
        // ClassCastException naming the context.
        try {
            mListener = (WearableConfigListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement WearableConfigListener");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Called after the children exist, so setData can find the radio group.
        mListener.onViewReady(this);
    }

    public void setData(int theme) {
        Log.d(TAG, "setData: " + theme);
        // Resolved before the handler is attached; a theme outside 0 to 15 resolves to 0.
        int i = getButton(theme);
        Log.d(TAG, "i: " + i);

        mRadioGroup = findViewById(R.id.themeRadioGroup);

        // Attached each time setData runs; the new handler replaces the earlier one.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {
                Log.d(TAG, "change colour");
                int theme = getTheme(checkedId);

                mListener.onConfigCompleted(theme);
            }
        });
        // Checking a different button fires the handler, so this call can report the theme back
        // through onConfigCompleted; checking the button already selected does nothing.
        mRadioGroup.check(i);

    }

    /**
     * Maps a button id to its theme, for example radioButton4 to 3; radioButton1 and any unknown
     * id fall through to 0.
     */
    private int getTheme(int checkedId) {
        int theme = 0;

        switch (checkedId) {
            case R.id.radioButton2:
                theme = 1;
                break;
            case R.id.radioButton3:
                theme = 2;
                break;
            case R.id.radioButton4:
                theme = 3;
                break;
            case R.id.radioButton5:
                theme = 4;
                break;
            case R.id.radioButton6:
                theme = 5;
                break;
            case R.id.radioButton7:
                theme = 6;
                break;
            case R.id.radioButton8:
                theme = 7;
                break;
            case R.id.radioButton9:
                theme = 8;
                break;
            case R.id.radioButton10:
                theme = 9;
                break;
            case R.id.radioButton11:
                theme = 10;
                break;
            case R.id.radioButton12:
                theme = 11;
                break;
            case R.id.radioButton13:
                theme = 12;
                break;
            case R.id.radioButton14:
                theme = 13;
                break;
            case R.id.radioButton15:
                theme = 14;
                break;
            case R.id.radioButton16:
                theme = 15;
                break;
            default:
                break;
        }
        return theme;
    }

    /**
     * Inverse of getTheme: theme 3 gives radioButton4, which getTheme turns back into 3.
     */
    private int getButton(int theme) {
        int button = 0;

        switch (theme) {
            case 0:
                button = R.id.radioButton1;
                break;
            case 1:
                button = R.id.radioButton2;
                break;
            case 2:
                button = R.id.radioButton3;
                break;
            case 3:
                button = R.id.radioButton4;
                break;
            case 4:
                button = R.id.radioButton5;
                break;
            case 5:
                button = R.id.radioButton6;
                break;
            case 6:
                button = R.id.radioButton7;
                break;
            case 7:
                button = R.id.radioButton8;
                break;
            case 8:
                button = R.id.radioButton9;
                break;
            case 9:
                button = R.id.radioButton10;
                break;
            case 10:
                button = R.id.radioButton11;
                break;
            case 11:
                button = R.id.radioButton12;
                break;
            case 12:
                button = R.id.radioButton13;
                break;
            case 13:
                button = R.id.radioButton14;
                break;
            case 14:
                button = R.id.radioButton15;
                break;
            case 15:
                button = R.id.radioButton16;
                break;
            default:
                break;
        }
        return button;
    }
}
