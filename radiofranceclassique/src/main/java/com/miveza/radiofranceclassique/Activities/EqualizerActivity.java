/*
 * Shows an equalizer screen that drives a platform Equalizer on audio session 0 through five
 * vertical seek bars and a preset spinner, plus a banner ad. onCreate inflates the layout, creates
 * and enables the Equalizer, then wires the views. SetSeekBarss labels each bar with its band's
 * center frequency and makes moving a bar set that band to the lower range bound plus the
 * progress. SetSpinner applies the chosen preset and moves the bars to match. The Equalizer, the
 * cached lower bound and the bar fields are shared state that the listeners read long after setup,
 * so setup must finish before any callback runs.
 */
package com.miveza.radiofranceclassique.Activities;

import android.graphics.Color;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.miveza.radiofranceclassique.R;
import com.miveza.radiofranceclassique.Utility.VerticalSeekBar;

import java.util.ArrayList;
import java.util.List;

public class EqualizerActivity extends AppCompatActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold every id looked up later (toolbar, spinner, tv_1 to tv_5, bar_1 to
        // bar_5, LinearLayoutEqual, adView), since all the lookups depend on this content view.
        setContentView(R.layout.backup);
        SetUpEquilizer();

        LoadAd();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The effect was made for this screen, so it is freed with it.
        mEquaLizer.release();
    }

    public void SetUpEquilizer(){
        // Priority 0 on audio session 0, which the platform treats as the global output mix, so
        // the effect is not tied to one player.
        mEquaLizer = new Equalizer(0,0);
        // Audio effects start disabled, and level changes would have no audible result without
        // this call.
        mEquaLizer.setEnabled(true);
        SetUpEqualizerandUI();
    }

    public void SetUpEqualizerandUI(){
        mLinearLayout = findViewById(R.id.LinearLayoutEqual);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar, so these two
        // lines must stay in this order.
        getSupportActionBar().setTitle("Equalizer");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        spinner = findViewById(R.id.spinner);
        TextView tv_frequency_header = new TextView(this);
        // Read once here; only SetSeekBars uses the band count, while the fixed bars always
        // address bands 0 to 4, so the effect must report at least five bands.
        number_frequency_bands = mEquaLizer.getNumberOfBands();
        // getBandLevelRange returns {min, max} in millibels. The minimum is cached because every
        // bar listener adds it to the progress; with a range of {-1500, 1500}, progress 1000 gives
        // a level of -500 mB, which is -5 dB.
        lower_frequency_band_level = mEquaLizer.getBandLevelRange()[0];
        higher_frequency_band_level = mEquaLizer.getBandLevelRange()[1];

        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
        tv_5 = findViewById(R.id.tv_5);

        bar_1 = findViewById(R.id.bar_1);
        bar_2 = findViewById(R.id.bar_2);
        bar_3 = findViewById(R.id.bar_3);
        bar_4 = findViewById(R.id.bar_4);
        bar_5 = findViewById(R.id.bar_5);
        // Bars are wired before the spinner because applying a preset moves the bars, and their
        // listeners must already exist to act on it.
        SetSeekBarss();
        SetSpinner();
    }

    public void LoadAd(){
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void SetSpinner(){

        List<String> preset_list = new ArrayList<String>();
        // Presets are numbered 0 to n-1, so each spinner position equals its preset index, which
        // usePreset relies on below.
        for(short i = 0; i< mEquaLizer.getNumberOfPresets();i++){
            preset_list.add(mEquaLizer.getPresetName(i));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, preset_list);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);
        // A Spinner reports its initial selection once it is laid out, so preset 0 is applied as
        // soon as the screen opens.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mEquaLizer.usePreset((short)position);
                // The lower bound is re-read so each progress equals the band level minus the
                // lower bound; a preset level of 300 with a lower bound of -1500 gives progress
                // 1800.
                short lower_band_level= mEquaLizer.getBandLevelRange()[0];

                // Each setProgress here fires that bar's listener from SetSeekBarss, which ignores
                // fromUser and writes lower plus progress back to the same band.
                bar_1.setMax(higher_frequency_band_level - lower_frequency_band_level);
                bar_1.setProgress(mEquaLizer.getBandLevel((short) 0) - lower_band_level);
                bar_1.updateThumb();

                bar_2.setMax(higher_frequency_band_level - lower_frequency_band_level);
                bar_2.setProgress(mEquaLizer.getBandLevel((short) 1) - lower_band_level);
                bar_2.updateThumb();

                bar_3.setMax(higher_frequency_band_level - lower_frequency_band_level);
                bar_3.setProgress(mEquaLizer.getBandLevel((short) 2) - lower_band_level);
                bar_3.updateThumb();

                bar_4.setMax(higher_frequency_band_level - lower_frequency_band_level);
                bar_4.setProgress(mEquaLizer.getBandLevel((short) 3) - lower_band_level);
                bar_4.updateThumb();

                bar_5.setMax(higher_frequency_band_level - lower_frequency_band_level);
                bar_5.setProgress(mEquaLizer.getBandLevel((short) 4) - lower_band_level);
                bar_5.updateThumb();

                // Debug output of the five progress values after a preset is applied.
                Log.d("bar_progress_1", "" + bar_1.getProgress());
                Log.d("bar_progress_2", "" + bar_2.getProgress());
                Log.d("bar_progress_3", "" + bar_3.getProgress());
                Log.d("bar_progress_4", "" + bar_4.getProgress());
                Log.d("bar_progress_5", "" + bar_5.getProgress());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void SetSeekBarss(){
        // getCenterFreq returns milliHertz, and the division binds before the string
        // concatenation, so 910000 shows as "910" (Hz, truncated by integer division).
        tv_1.setText(""+mEquaLizer.getCenterFreq((short) 0)/1000);
        // The progress is set before the listener below is attached, so this first value is not
        // written back to the equalizer.
        bar_1.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_1.setProgress(mEquaLizer.getBandLevel((short) 0) - lower_frequency_band_level);
        tv_2.setText(""+mEquaLizer.getCenterFreq((short) 1)/1000);
        bar_2.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_2.setProgress(mEquaLizer.getBandLevel((short) 1) - lower_frequency_band_level);
        tv_3.setText(""+mEquaLizer.getCenterFreq((short) 2)/1000);
        bar_3.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_3.setProgress(mEquaLizer.getBandLevel((short) 2) - lower_frequency_band_level);
        tv_4.setText(""+mEquaLizer.getCenterFreq((short) 3)/1000);
        bar_4.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_4.setProgress(mEquaLizer.getBandLevel((short) 3) - lower_frequency_band_level);
        tv_5.setText(""+mEquaLizer.getCenterFreq((short) 4)/1000);
        bar_5.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_5.setProgress(mEquaLizer.getBandLevel((short) 4) - lower_frequency_band_level);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1f;

        // fromUser is ignored, so both drags and programmatic setProgress calls push a new level.
        // The int sum is narrowed to short; progress 1800 with lower bound -1500 sets band 0 to
        // 300 mB.
        bar_1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mEquaLizer.setBandLevel((short) 0, (short) (lower_frequency_band_level + progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Same mapping as bar_1, for band 1.
        bar_2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mEquaLizer.setBandLevel((short) 1, (short) (lower_frequency_band_level + progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same mapping, for band 2.
        bar_3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                mEquaLizer.setBandLevel((short) 2, (short) (lower_frequency_band_level + progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same mapping, for band 3.
        bar_4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                mEquaLizer.setBandLevel((short) 3, (short) (lower_frequency_band_level + progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same mapping, for band 4.
        bar_5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                mEquaLizer.setBandLevel((short) 4, (short) (lower_frequency_band_level + progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Builds one row per band the effect reports and appends it to mLinearLayout. Each row is a
     * header holding the center frequency, then a horizontal row with the minimum dB label, a
     * stretching SeekBar and the maximum dB label.
     */
    public void SetSeekBars(){
        for (short i = 0; i < number_frequency_bands; i++) {
            // A final copy of the loop index, so each anonymous listener keeps its own band.
            final short equalizerBandIndex = i;
            TextView tv_frequency_header = new TextView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            tv_frequency_header.setLayoutParams(layoutParams);
            tv_frequency_header.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_frequency_header.setText((mEquaLizer.getCenterFreq(equalizerBandIndex) / 1000) + " Hz");
            mLinearLayout.addView(tv_frequency_header);
            LinearLayout SeekBarLayout = new LinearLayout(this);
            SeekBarLayout.setOrientation(LinearLayout.HORIZONTAL);
            TextView tv_lower_frequency_band_level = new TextView(this);
            ViewGroup.LayoutParams layoutParamsb = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_lower_frequency_band_level.setLayoutParams(layoutParamsb);

            // Millibels divided by 100 give whole decibels, so -1500 is shown as "-15dB".
            tv_lower_frequency_band_level.setText((lower_frequency_band_level / 100) + "dB");

            TextView tv_higher_frequency_band_level = new TextView(this);
            ViewGroup.LayoutParams layoutParamsc = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_higher_frequency_band_level.setLayoutParams(layoutParamsc);
            tv_higher_frequency_band_level.setText((higher_frequency_band_level / 100) + "dB");

            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A weight of 1 lets the SeekBar take the width left over between the two dB labels.
            layoutParams2.weight = 1f;

            SeekBar seekBar = new SeekBar(this);
            // The band index doubles as the view id.
            seekBar.setId(i);
            seekBar.setBackgroundColor(getResources().getColor(R.color.md_orange_A400));
            seekBar.setLayoutParams(layoutParams2);
            // The scale spans the whole range, so progress 0 is the minimum level; a range of
            // {-1500, 1500} gives a max of 3000.
            seekBar.setMax(higher_frequency_band_level - lower_frequency_band_level);
            seekBar.setProgress(mEquaLizer.getBandLevel(equalizerBandIndex) - lower_frequency_band_level);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Uses the same mapping as the fixed bars: level = lower bound + progress.
                    mEquaLizer.setBandLevel(equalizerBandIndex, (short) (lower_frequency_band_level + progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            SeekBarLayout.addView(tv_lower_frequency_band_level);
            SeekBarLayout.addView(seekBar);
            SeekBarLayout.addView(tv_higher_frequency_band_level);
            mLinearLayout.addView(SeekBarLayout);

        }

    }

        /**
         * bar_1 to bar_5 drive bands 0 to 4 in order, and tv_1 to tv_5 show those bands' center
         * frequencies.
         */
        VerticalSeekBar bar_1;
        VerticalSeekBar bar_2;
        VerticalSeekBar bar_3;
        VerticalSeekBar bar_4;
        VerticalSeekBar bar_5;

        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
        TextView tv_4;
        TextView tv_5;

        Spinner spinner;
        /**
         * Created in SetUpEquilizer and used by every listener, so it must exist before any view
         * callback fires.
         */
        Equalizer mEquaLizer;
        RelativeLayout mLinearLayout;
        Toolbar toolbar;
        /**
         * These stay 0 until SetUpEqualizerandUI reads them from the Equalizer, and the bar
         * listeners read the lower bound on every change.
         */
        short lower_frequency_band_level=0, higher_frequency_band_level=0, number_frequency_bands=0;
        String[] preset_array = {"Normal", "Classical", "Dance", "Flat", "Heavy Metal", "Hip Hop", "Jazz", "Pop"};

}
