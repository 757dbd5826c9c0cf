/*
 * Shows one check box for the achievement sound and writes each change of it straight to the
 * shared preferences, so the stored value always matches the last state the user picked.
 */
package com.zenradex.excel.activities;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenradex.excel.R;
import com.zenradex.excel.utils.PrefUtils;

/**
 * Settings: the achievement sound, kept as the SOUND_IS_ON preference that the achievement popups
 * read.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        ((TextView) findViewById(R.id.textViewName)).setText(R.string.menu_settings);
        CheckBox sound = findViewById(R.id.settings_sound);
        // A missing preference reads as false, so the box starts unchecked. The box is set before
        // the listener is attached, so this first setChecked writes nothing back.
        sound.setChecked(PrefUtils.prefs().getBoolean("SOUND_IS_ON", false));
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // commit saves synchronously on every toggle, so the popups see the new value at
                // once.
                PrefUtils.editor().putBoolean("SOUND_IS_ON", isChecked).commit();
            }
        });
    }
}
