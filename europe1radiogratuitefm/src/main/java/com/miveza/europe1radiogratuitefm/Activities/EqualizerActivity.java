/*
 * Shows a five-band equalizer screen with a preset spinner and a banner ad. onCreate inflates the
 * layout. SetUpEquilizer then creates an Equalizer on audio session 0 and enables it.
 * SetUpEqualizerandUI reads the band count and level range into fields, binds the toolbar, labels
 * and vertical bars, and wires them through SetSeekBarss and SetSpinner. Bar listeners turn
 * progress into a band level by adding the cached lower level, and choosing a preset rewrites all
 * five bars from the equalizer's new levels, while SetSeekBars instead builds one row per reported
 * band in code.
 */
package com.miveza.europe1radiogratuitefm.Activities;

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
import com.miveza.europe1radiogratuitefm.R;
import com.miveza.europe1radiogratuitefm.Utility.VerticalSeekBar;

import java.util.ArrayList;
import java.util.List;

public class EqualizerActivity extends AppCompatActivity {


    /**
     * Band level bounds in millibels, copied from getBandLevelRange in SetUpEqualizerandUI; until
     * then they stay 0.
     */
    short lower_frequency_band_level = 0;
    short higher_frequency_band_level = 0;
    /**
     * Number of bands the equalizer reports; only SetSeekBars loops over it, while the
     * layout-bound bars always use indices 0 to 4.
     */
    short number_frequency_bands = 0;
    /**
     * Single equalizer shared by every listener in this activity; it is created in SetUpEquilizer,
     * so nothing that touches it may run before that method.
     */
    Equalizer mEquaLizer;
    RelativeLayout mLinearLayout;
    Toolbar toolbar;
    Spinner spinner;
    String[] preset_array  = {"Normal","Classical","Dance","Flat","Heavy Metal","Hip Hop","Jazz","Pop"};

    TextView tv_1,tv_2,tv_3,tv_4,tv_5;
    /**
     * Bound from the layout, one per band index 0 to 4; listeners read their progress as an offset
     * above lower_frequency_band_level.
     */
    VerticalSeekBar bar_1,bar_2,bar_3,bar_4,bar_5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // Priority 0 on audio session 0; enabling it right away means band levels set later need
        // no separate enable step.
        mEquaLizer = new Equalizer(0,0);
        mEquaLizer.setEnabled(true);
        // UI setup runs only after mEquaLizer exists, since it queries bands, range and presets
        // from it.
        SetUpEqualizerandUI();
    }

    public void SetUpEqualizerandUI(){

        mLinearLayout = findViewById(R.id.LinearLayoutEqual);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Equalizer");
        toolbar.setTitleTextColor(0xFFFFFFFF);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        // The back arrow behaves like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        spinner = findViewById(R.id.spinner);

        TextView tv_frequency_header = new TextView(this);

        number_frequency_bands = mEquaLizer.getNumberOfBands();

        // Element 0 of the range is the minimum level and element 1 the maximum, both in
        // millibels; for -1500 to 1500 the span is 3000.
        lower_frequency_band_level = mEquaLizer.getBandLevelRange()[0];
        higher_frequency_band_level = mEquaLizer.getBandLevelRange()[1];

        // These labels and bars are fixed layout views for band indices 0 to 4, so the equalizer
        // must report at least five bands for those indices to be valid.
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


        // SetSpinner comes last so its preset handler, which may run once the adapter is set,
        // finds the bars already bound and initialised.
        SetSeekBarss();
        SetSpinner();
    }

    public void LoadAd() {
        // The SDK is initialised with the string resource before the banner loads a default
        // request; the adView id must exist in the current layout.
        MobileAds.
                initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void SetSpinner(){
        // Preset names are read in index order, so a spinner position equals the preset number
        // later passed to usePreset.
        List<String> preset_list = new ArrayList<>();

        for(short i = 0;i < mEquaLizer.getNumberOfPresets();i++){
            preset_list.add(mEquaLizer.getPresetName(i));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_item,preset_list);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Applies the chosen preset, then re-reads each band's level and shows it as progress
            // above the lower bound; with a lower bound of -1500 and a band level of 300 the bar
            // gets 1800 out of a maximum spanning the whole range.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mEquaLizer.usePreset((short) position);
                final short lower_band_level = mEquaLizer.getBandLevelRange()[0];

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

                // Logs each bar's resulting progress under one tag per bar.
                Log.d("bar_progress_1",bar_1.getProgress()+"");
                Log.d("bar_progress_2",bar_2.getProgress()+"");
                Log.d("bar_progress_3",bar_3.getProgress()+"");
                Log.d("bar_progress_4",bar_4.getProgress()+"");
                Log.d("bar_progress_5",bar_5.getProgress()+"");
            }
            // With no selection the current levels are left as they are.
            public void onNothingSelected(AdapterView<?> arg0){}
        });
    }

    public void SetSeekBarss(){
        // getCenterFreq returns milliHertz, so integer division by 1000 gives whole hertz, e.g.
        // 60000 becomes 60; the label shows only the number.
        tv_1.setText(mEquaLizer.getCenterFreq((short)0)/1000+"");
        bar_1.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_1.setProgress(mEquaLizer.getBandLevel((short)0) - lower_frequency_band_level);

        tv_2.setText(mEquaLizer.getCenterFreq((short)1)/1000+"");
        bar_2.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_2.setProgress(mEquaLizer.getBandLevel((short)1) - lower_frequency_band_level);

        tv_3.setText(mEquaLizer.getCenterFreq((short)2)/1000+"");
        bar_3.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_3.setProgress(mEquaLizer.getBandLevel((short)2) - lower_frequency_band_level);

        tv_4.setText(mEquaLizer.getCenterFreq((short)3)/1000+"");
        bar_4.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_4.setProgress(mEquaLizer.getBandLevel((short)3) - lower_frequency_band_level);

        tv_5.setText(mEquaLizer.getCenterFreq((short)4)/1000+"");
        bar_5.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_5.setProgress(mEquaLizer.getBandLevel((short)4) - lower_frequency_band_level);

        LinearLayout.LayoutParams layoutParam_SeekBar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam_SeekBar.weight = 1.0f;

        // Each listener turns progress back into a level by adding the cached lower bound and
        // narrowing to short; progress 1500 with a lower bound of -1500 sets band 0 to 0 mB.
        bar_1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mEquaLizer.setBandLevel((short) 0, (short) (lower_frequency_band_level+progress));
            }

            // Touch start and end need no action because the level is applied on every progress
            // change.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Bars 2 to 5 repeat the same mapping; each anonymous listener hard-codes its own band
        // index 1 to 4.
        bar_2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mEquaLizer.setBandLevel((short) 1, (short) (lower_frequency_band_level+progress));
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
                mEquaLizer.setBandLevel((short) 2, (short) (lower_frequency_band_level+progress));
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
                mEquaLizer.setBandLevel((short) 3, (short) (lower_frequency_band_level+progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        bar_5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mEquaLizer.setBandLevel((short) 4, (short) (lower_frequency_band_level+progress));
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
     * Builds one header and one slider row per reported band into mLinearLayout, depending on
     * number_frequency_bands and both cached levels being set first.
     */
    public void SetSeekBars() {

        for(short i = 0;i<number_frequency_bands;i++){
            // A final copy of the loop index lets the anonymous listener capture the band it
            // controls.
            final short equalizerBandIndex = i;
            TextView tv_frequency_header = new TextView(this);
            tv_frequency_header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_frequency_header.setGravity(Gravity.CENTER_HORIZONTAL);
            // The header shows the center frequency in hertz after dividing the milliHertz value
            // by 1000.
            tv_frequency_header.setText((mEquaLizer.getCenterFreq(equalizerBandIndex)/1000)+" Hz");
            mLinearLayout.addView(tv_frequency_header);

            LinearLayout SeekBarLayout = new LinearLayout(this);
            SeekBarLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView tv_lower_frequency_band_level = new TextView(this);
            tv_lower_frequency_band_level.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Dividing millibels by 100 gives decibels truncated toward zero, so -1500 shows as
            // -15dB.
            tv_lower_frequency_band_level.setText(lower_frequency_band_level/100+"dB");

            TextView tv_higher_frequency_band_level = new TextView(this);
            tv_higher_frequency_band_level.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_higher_frequency_band_level.setText(higher_frequency_band_level/100+"dB");

            LinearLayout.LayoutParams layoutParam_SeekBar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParam_SeekBar.weight = 1.0f;

            SeekBar seekBar = new SeekBar(this);
            // The band index doubles as the view id of each generated bar.
            seekBar.setId(i);
            seekBar.setBackgroundColor(getResources().getColor(R.color.md_orange_A400));
            seekBar.setLayoutParams(layoutParam_SeekBar);
            // The bar spans the full level range, so progress 0 is the minimum level; with -1500
            // to 1500 the maximum progress is 3000.
            seekBar.setMax(higher_frequency_band_level - lower_frequency_band_level);
            seekBar.setProgress(mEquaLizer.getBandLevel(equalizerBandIndex) - lower_frequency_band_level);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Adding the lower bound back maps progress onto the equalizer's level scale
                    // for the captured band.
                    mEquaLizer.setBandLevel(equalizerBandIndex,(short) (lower_frequency_band_level+progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Each row places the minimum label, the weighted bar filling the remaining width, and
            // the maximum label from left to right.
            SeekBarLayout.addView(tv_lower_frequency_band_level);
            SeekBarLayout.addView(seekBar);
            SeekBarLayout.addView(tv_higher_frequency_band_level);

            mLinearLayout.addView(SeekBarLayout);
        }
    }
}
