/*
 * Shows an equalizer screen for audio session 0. It creates an android.media.audiofx Equalizer,
 * reads its band count and level range, and binds five vertical seek bars to bands 0 to 4, so that
 * dragging a bar writes that band's level back. onCreate runs setup first, and setup must build
 * mEquaLizer before any UI code reads from it; after that it loads a banner ad. A spinner lists
 * the device's presets, and picking one applies the preset and moves the bars to the new band
 * levels. Band levels are in millibels and centre frequencies in milliHertz, so the labels divide
 * by 1000 to get Hz and by 100 to get dB.
 */
package com.fenlalix.fmradiostationdetroitmichiganradioapp.Activities;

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

import com.fenlalix.fmradiostationdetroitmichiganradioapp.R;
import com.fenlalix.fmradiostationdetroitmichiganradioapp.Utility.VerticalSeekBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class EqualizerActivity extends AppCompatActivity {

    /**
     * Minimum and maximum of the equalizer's band level range in millibels, both set in
     * SetUpEqualizerandUI. Every seek bar listener adds its progress to
     * lower_frequency_band_level, so this field must be filled before any bar moves.
     */
    short lower_frequency_band_level = 0;
    short higher_frequency_band_level = 0;
    /**
     * Band count reported by the equalizer; only the loop in SetSeekBars reads it.
     */
    short number_frequency_bands = 0;

    /**
     * One instance per activity, created in SetUpEquilizer and shared by the spinner and every
     * seek bar listener.
     */
    Equalizer mEquaLizer;
    RelativeLayout mLinearLayout;
    Toolbar toolbar;
    Spinner spinner;

    TextView tv_1;
    TextView tv_2;
    TextView tv_3;
    TextView tv_4;
    TextView tv_5;

    VerticalSeekBar bar_1;
    VerticalSeekBar bar_2;
    VerticalSeekBar bar_3;
    VerticalSeekBar bar_4;
    VerticalSeekBar bar_5;

    String[] preset_array = {"Normal", "Classical", "Dance", "Flat", "Heavy Metal", "Hip Hop", "Jazz", "Pop"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below (toolbar, spinner, adView, tv_1 to
        // tv_5, bar_1 to bar_5), otherwise findViewById returns null.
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

    public void SetUpEquilizer()
    {

        // Arguments are priority 0 and audio session 0. Enabling it straight away means levels
        // written by the listeners take effect immediately.
        mEquaLizer = new Equalizer(0, 0);
        mEquaLizer.setEnabled(true);
        // Runs only after mEquaLizer exists, because the UI setup reads bands, ranges and presets
        // from it.
        SetUpEqualizerandUI();

    }
    public void SetUpEqualizerandUI()
    {

        mLinearLayout = findViewById(R.id.LinearLayoutEqual);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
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
        TextView tv = new TextView(this);
        // The fixed bars below always address bands 0 to 4 regardless of this count, so at least
        // five bands are assumed.
        number_frequency_bands = mEquaLizer.getNumberOfBands();

        // Index 0 of the range is the minimum and index 1 the maximum, for example -1500 and 1500
        // mB.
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



        // The bars get their listeners before the spinner is wired, so a preset chosen later
        // already finds the listeners in place.
        SetSeekBarss();
        SetSpinner();

    }

    public void LoadAd()
    {
        // Initialises the ads SDK with the string resource, then requests a default banner into
        // the layout's adView.
        MobileAds.initialize(getApplicationContext(),getResources().getString(R.string.banner_ad_unit_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    public void SetSpinner()
    {
        List<String> preset_list = new ArrayList<>();

        // Preset indexes run from 0 to getNumberOfPresets()-1 and are added in that order, so
        // spinner position n is preset n. With no presets the spinner stays empty.
        for(short i =0; i< mEquaLizer.getNumberOfPresets(); i++)
        {
            preset_list.add(mEquaLizer.getPresetName(i));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_item,preset_list);
        adapter.setDropDownViewResource(R.layout.spinner_item);

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               // A Spinner normally reports its initial selection as well, so preset 0 is applied
               // when the screen opens.
               mEquaLizer.usePreset((short)position);
                // Read again after the preset is applied; it comes from the same getBandLevelRange
                // call as the field, so the two values agree.
                short lower_band_level = mEquaLizer.getBandLevelRange()[0];

                // Progress is the band level measured from the lowest supported level

                    bar_1.setMax(higher_frequency_band_level - lower_frequency_band_level);
                    // Example: if the range starts at -1500 mB and the band is at -300 mB,
                    // progress is 1200. When the value changes, setProgress also fires the bar's
                    // listener with fromUser false, which writes -1500 + 1200 = -300 back, leaving
                    // the preset's level unchanged.
                    bar_1.setProgress(mEquaLizer.getBandLevel((short) 0)-lower_band_level);
                    bar_1.updateThumb();

                    bar_2.setMax(higher_frequency_band_level - lower_frequency_band_level);
                    bar_2.setProgress(mEquaLizer.getBandLevel((short) 1)-lower_band_level);
                    bar_2.updateThumb();

                    bar_3.setMax(higher_frequency_band_level - lower_frequency_band_level);
                    bar_3.setProgress(mEquaLizer.getBandLevel((short) 2)-lower_band_level);
                    bar_3.updateThumb();

                    bar_4.setMax(higher_frequency_band_level - lower_frequency_band_level);
                    bar_4.setProgress(mEquaLizer.getBandLevel((short) 3)-lower_band_level);
                    bar_4.updateThumb();

                    bar_5.setMax(higher_frequency_band_level - lower_frequency_band_level);
                    bar_5.setProgress(mEquaLizer.getBandLevel((short) 4)-lower_band_level);
                    bar_5.updateThumb();




                // Debug output of the five bar positions after a preset is applied.
                Log.d("bar_progress_1",""+bar_1.getProgress());
                Log.d("bar_progress_2",""+bar_2.getProgress());
                Log.d("bar_progress_3",""+bar_3.getProgress());
                Log.d("bar_progress_4",""+bar_4.getProgress());
                Log.d("bar_progress_5",""+bar_5.getProgress());




            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    public void SetSeekBarss()
    {
        // Division binds tighter than string concatenation, so a centre of 60000 mHz is shown as
        // 60.
        tv_1.setText(""+mEquaLizer.getCenterFreq((short) 0)/1000);
        // These values are set before the listeners below are attached, so nothing is written back
        // to the equalizer at this point.
        bar_1.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_1.setProgress(mEquaLizer.getBandLevel((short)0) - lower_frequency_band_level);

        tv_2.setText(""+mEquaLizer.getCenterFreq((short) 1)/1000);
        bar_2.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_2.setProgress(mEquaLizer.getBandLevel((short)1) - lower_frequency_band_level);

        tv_3.setText(""+mEquaLizer.getCenterFreq((short) 2)/1000);
        bar_3.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_3.setProgress(mEquaLizer.getBandLevel((short)2) - lower_frequency_band_level);

        tv_4.setText(""+mEquaLizer.getCenterFreq((short) 3)/1000);
        bar_4.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_4.setProgress(mEquaLizer.getBandLevel((short)3) - lower_frequency_band_level);

        tv_5.setText(""+mEquaLizer.getCenterFreq((short) 4)/1000);
        bar_5.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_5.setProgress(mEquaLizer.getBandLevel((short)4) - lower_frequency_band_level);

        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparam.weight=1;

        // Each listener maps progress p to level lower_frequency_band_level + p for its own band;
        // for example, p = 1500 on a -1500..1500 range gives 0 mB. Because fromUser is ignored,
        // programmatic setProgress calls also update the equalizer.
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

        // Same mapping as bar_1, applied to band 1.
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
        // Band 4 is the last one bound, so any higher bands change only through presets.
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
     * Builds one row per reported band at runtime. Each row is a centre frequency header followed
     * by a horizontal strip holding the minimum dB label, a seek bar and the maximum dB label, and
     * both are appended to mLinearLayout.
     */
    public void SetSeekBars()
    {


        for (short num = 0; num < number_frequency_bands; num++) {
            // A final copy is needed so the anonymous listener can capture this iteration's band
            // index.
            final short equalizerBandIndex = num;

            TextView tv_frequency_header = new TextView(this);
            tv_frequency_header.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_frequency_header.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_frequency_header.setText((mEquaLizer.getCenterFreq(equalizerBandIndex) / 1000) + " Hz");
            mLinearLayout.addView(tv_frequency_header);

            LinearLayout SeekBarLayout = new LinearLayout(this);
            SeekBarLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView tv_lower_frequency_band_level = new TextView(this);
            tv_lower_frequency_band_level.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Millibels divided by 100 give whole decibels, so -1500 is shown as -15dB.
            tv_lower_frequency_band_level.setText((lower_frequency_band_level / 100) + "dB");


            TextView tv_higher_frequency_band_level = new TextView(this);
            tv_higher_frequency_band_level.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_higher_frequency_band_level.setText((higher_frequency_band_level / 100) + "dB");




            LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            lparam.weight=1;


            SeekBar seekBar = new SeekBar(this);
            // Ids run from 0 to bands-1, matching the band index.
            seekBar.setId(num);
            seekBar.setBackgroundColor(getResources().getColor(R.color.md_orange_A400));
            seekBar.setLayoutParams(lparam);


            // Progress spans the whole level range, for example 3000 steps for -1500..1500 mB, so
            // progress 0 is the minimum level.
            seekBar.setMax(higher_frequency_band_level - lower_frequency_band_level);
            seekBar.setProgress(mEquaLizer.getBandLevel(equalizerBandIndex) - lower_frequency_band_level);


            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Because the maximum is the range width, lower + progress never exceeds
                    // higher_frequency_band_level, so the value fits back into a short.
                    mEquaLizer.setBandLevel(equalizerBandIndex, (short) (lower_frequency_band_level + progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // Adding in this order puts the minimum label to the left of the bar and the maximum
            // label to its right.
            SeekBarLayout.addView(tv_lower_frequency_band_level);
            SeekBarLayout.addView(seekBar);
            SeekBarLayout.addView(tv_higher_frequency_band_level);

            mLinearLayout.addView(SeekBarLayout);
        }
    }

}
