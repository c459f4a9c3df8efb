/*
 * Binds the options screen's switches, seek bars and night-mode radio group to the wallpaper's
 * SharedPreferences file. onCreateView opens the file, inflates the layout and calls bind. For
 * each control, bind detaches the listener, shows the stored value or its default, and then
 * attaches a listener that writes through save. resetOptions empties the file and binds again, so
 * prefs and root must be set before any of these run.
 */
package xyz.cymetor.patrick.lamartine.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import xyz.cymetor.patrick.lamartine.R;
import xyz.cymetor.patrick.lamartine.activity.MainActivity;
import xyz.cymetor.patrick.lamartine.util.DialogUtil;

/**
 * Shows and writes the settings that ThreeDWallpaperApp reads, with the same defaults. Every write
 * sets settings_applied to false, so the wallpaper reloads them when next shown.
 */
public class OptionsFragment extends Fragment {

    /**
     * Set in onCreateView; bind, save and every listener dereference it, so none may run before
     * that.
     */
    public SharedPreferences prefs;
    /**
     * The inflated layout that every findViewById here searches.
     */
    public View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same storage as the wallpaper's: device-protected on API 24+.
        Context context = getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Device-protected storage can also be read before the first unlock after a boot.
            context = context.createDeviceProtectedStorageContext();
        }
        // The name is the default-preferences pattern, package plus _preferences;
        // WallpaperHost.prefs opens the same file by its literal name.
        prefs = context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        root = inflater.inflate(R.layout.fragment_options, container, false);
        bind();
        // Reset goes through a confirmation first; the cast means this fragment works only inside
        // MainActivity.
        root.findViewById(R.id.reset).setOnClickListener(v ->
                new DialogUtil((MainActivity) getActivity())
                        .confirm(new OptionsFragment$$ExternalSyntheticLambda6(this)));
        return root;
    }

    /**
     * Shows the stored values; listeners are attached after, so showing writes nothing.
     */
    public void bind() {
        bindSwitch(R.id.idle_animation, "idle_animation", true);
        bindSwitch(R.id.exploration_mode, "exploration_mode", false);
        // min is the value at progress 0, so a stored min_pages of 3 puts this bar at progress 2,
        // and with nothing stored the default 3 does the same.
        bindSeekBar(R.id.min_pages, R.id.min_pages_label, R.string.min_pages, "min_pages", 1, 3, false);
        bindSeekBar(R.id.cam_speed_swipe, R.id.cam_speed_swipe_label, R.string.cam_speed_swipe,
                "cam_speed_swipe", 1, 4, false);
        // With min 0 the progress equals the stored int.
        bindSeekBar(R.id.unlock_duration, R.id.unlock_duration_label, R.string.unlock_duration,
                "unlock_duration", 0, 4000, false);
        // Percent bars take a float default, so 0.9 is shown as 90 at progress 90.
        bindSeekBar(R.id.dim_light, R.id.dim_light_label, R.string.dim_light, "dim_light", 0, 0.9f, true);
        bindSeekBar(R.id.dim_dark, R.id.dim_dark_label, R.string.dim_dark, "dim_dark", 0, 0.3f, true);
        RadioGroup nightMode = root.findViewById(R.id.night_mode);
        // Cleared first so that check() below doesn't run the old listener, which would write the
        // value back and mark the settings unapplied.
        nightMode.setOnCheckedChangeListener(null);
        // Buttons are found by tag: the stored int as a string, or "-1" when the key is absent. A
        // button must carry each possible tag, because a missing one gives a null view and getId
        // throws.
        nightMode.check(nightMode.findViewWithTag(
                String.valueOf(prefs.getInt("night_mode", -1))).getId());
        // The value is parsed back from the checked button's tag, so tags must be integer strings;
        // tag "1" stores night_mode 1.
        nightMode.setOnCheckedChangeListener((group, id) -> save(prefs.edit().putInt("night_mode",
                Integer.parseInt((String) group.findViewById(id).getTag()))));
    }

    /**
     * Runs from the dialog's OK. Editor.clear takes effect before the puts of the same edit, so
     * settings_applied still ends up false after the clear in save.
     */
    public void resetOptions() {
        // Absent keys read as the wallpaper's defaults.
        save(prefs.edit().clear());
        // Rebinding reads the emptied file, so every control shows its default, and the listeners
        // stay detached while it does.
        bind();
    }

    /**
     * Every write goes through here: it adds settings_applied=false to the caller's edit and
     * applies both together. apply updates memory at once, which is why tests can read the value
     * right after a click, and writes to disk in the background.
     */
    public void save(SharedPreferences.Editor editor) {
        editor.putBoolean("settings_applied", false).apply();
    }

    /**
     * Same order as in bind: listener off, stored value or default shown, listener on, so only
     * changes made after binding are saved.
     */
    public void bindSwitch(int id, String key, boolean defaultValue) {
        CompoundButton view = root.findViewById(id);
        // Without this, setChecked during a rebind would fire the previous listener and save the
        // value just read.
        view.setOnCheckedChangeListener(null);
        view.setChecked(prefs.getBoolean(key, defaultValue));
        view.setOnCheckedChangeListener((button, checked) -> save(prefs.edit().putBoolean(key, checked)));
    }

    /**
     * An int setting shows its value from min up; a percent one is a float from 0 to 1.
     */
    public void bindSeekBar(int id, int labelId, int format, String key, int min,
                            float defaultValue, boolean percent) {
        SeekBar seekBar = root.findViewById(id);
        TextView label = root.findViewById(labelId);
        // Percent values are scaled and rounded, so a stored 0.5 shows as 50. An int default
        // passes through float, which is exact for values such as 4000.
        int shown = percent ? Math.round(prefs.getFloat(key, defaultValue) * 100)
                : prefs.getInt(key, (int) defaultValue);
        seekBar.setOnSeekBarChangeListener(null);
        // Progress is the shown value minus min. A value below min would give a negative progress,
        // which ProgressBar clamps to its own minimum.
        seekBar.setProgress(shown - min);
        // The format string receives the shown number; OptionsTest expects "Dimming in dark mode:
        // 50%" for a stored 0.5.
        label.setText(getString(format, shown));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Reverses the offset applied in setProgress, so progress 2 on min_pages stores 3.
                int value = progress + min;
                label.setText(getString(format, value));
                SharedPreferences.Editor editor = prefs.edit();
                // Percent bars store value / 100 as a float, so progress 30 stores 0.3. This runs
                // on every step of a drag, and each step is its own write.
                save(percent ? editor.putFloat(key, value / 100f) : editor.putInt(key, value));
            }

            // Nothing happens when touch starts or stops, because each progress change has already
            // been saved.
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }
}
