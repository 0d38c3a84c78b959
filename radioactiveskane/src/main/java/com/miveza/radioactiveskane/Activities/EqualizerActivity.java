/*
 * Drives a system-wide equalizer screen: onCreate loads the layout, creates an Equalizer on audio
 * session 0 (the global output mix), then wires five fixed vertical seek bars and a preset spinner
 * to it, and finally loads a banner ad. Bars and spinner share the one mEquaLizer instance. Each
 * bar listener writes lower_frequency_band_level plus progress back as that band's level. Choosing
 * a preset rewrites every bar's progress, which fires those listeners and pushes the same levels
 * back. SetSeekBars builds one labelled bar per reported band in code instead of using the
 * layout's fixed five.
 */
package com.miveza.radioactiveskane.Activities;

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
import com.miveza.radioactiveskane.R;
import com.miveza.radioactiveskane.Utility.VerticalSeekBar;

import java.util.ArrayList;
import java.util.List;

public class EqualizerActivity extends AppCompatActivity {

    /**
     * Created in SetUpEquilizer and used by every later step, so the UI setup must run after it
     * exists.
     */
    Equalizer mEquaLizer;
    Spinner spinner;
    /**
     * Both limits are in millibels and come from getBandLevelRange; the lower one is the offset
     * that turns bar progress (0 and up) back into a band level.
     */
    short lower_frequency_band_level = 0;
    short higher_frequency_band_level = 0;
    /**
     * Read only by SetSeekBars; the fixed five-bar path assumes bands 0 to 4 exist instead.
     */
    short number_frequency_bands = 0;

    RelativeLayout mLinearLayout;
    TextView tv_1,tv_2,tv_3,tv_4,tv_5;
    /**
     * Bar N and text N map to band index N-1; the layout must supply all five ids.
     */
    VerticalSeekBar bar_1,bar_2,bar_3,bar_4,bar_5;

    /**
     * Presets Names
     */
    String[] preset_array = { "Normal", "Classical", "Dance",
            "Flat", "Heavy Metal", "Hip Hop", "Jazz", "Pop"};
    Toolbar toolbar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, because the equalizer setup looks up views from it.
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
        // Priority 0, session 0: the effect applies to the global output mix, not to one player.
        mEquaLizer  = new Equalizer(0, 0);
        mEquaLizer.setEnabled(true);
        SetUpEqualizerandUI();
    }

    public void SetUpEqualizerandUI()
    {
        mLinearLayout = findViewById(R.id.LinearLayoutEqual);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first, or getSupportActionBar has no toolbar to return.
        getSupportActionBar().setTitle("Equalizer");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        spinner = findViewById(R.id.spinner);
        TextView tv_frequency_header = new TextView(this);

        //Basic Setup
        number_frequency_bands=mEquaLizer.getNumberOfBands();
        // Range is [min, max] in millibels, for example [-1500, 1500] (±15 dB).
        lower_frequency_band_level=mEquaLizer.getBandLevelRange()[0];
        higher_frequency_band_level=mEquaLizer.getBandLevelRange()[1];

        //Setup Initial Text
         tv_1 = findViewById(R.id.tv_1);
         tv_2 = findViewById(R.id.tv_2);
         tv_3 = findViewById(R.id.tv_3);
         tv_4 = findViewById(R.id.tv_4);
         tv_5 = findViewById(R.id.tv_5);

        //Setup Initial Seekbars
        bar_1 = findViewById(R.id.bar_1);
        bar_2 = findViewById(R.id.bar_2);
        bar_3 = findViewById(R.id.bar_3);
        bar_4 = findViewById(R.id.bar_4);
        bar_5 = findViewById(R.id.bar_5);

        //SetUpSeekBars
        SetSeekBarss();

        //Setup Spinner
        SetSpinner();
    }

    public void LoadAd()
    {
        // The ad is loaded into the layout's adView, so it also depends on setContentView having
        // run.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void SetSpinner()
    {
        List<String> preset_list = new ArrayList<String>();
        // Names are added in index order, so a spinner position equals the preset index passed to
        // usePreset.
        for(short i=0;i<mEquaLizer.getNumberOfPresets();i++)
            preset_list.add(mEquaLizer.getPresetName(i));

        ArrayAdapter<String> adapter = new ArrayAdapter<>
                (this, R.layout.spinner_item, preset_list);
        adapter.setDropDownViewResource(R.layout.spinner_item);

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Applying the preset first lets the following getBandLevel calls return the
                // preset's levels.
                mEquaLizer.usePreset((short) position);
                short lower_band_level=mEquaLizer.getBandLevelRange()[0];
                // The maximum spans the reported range.
                bar_1.setMax(higher_frequency_band_level - lower_frequency_band_level);
                // Progress is the level shifted by the range minimum. For example, with a minimum
                // of -1500 and a band level of 300, progress is 1800; the bar listener then sets
                // -1500 + 1800 = 300, so the round trip leaves the preset unchanged.
                bar_1.setProgress(mEquaLizer.getBandLevel((short)0)-lower_band_level);
                bar_1.updateThumb();
                bar_2.setMax(higher_frequency_band_level - lower_frequency_band_level);
                bar_2.setProgress(mEquaLizer.getBandLevel((short)1)-lower_band_level);
                bar_2.updateThumb();
                bar_3.setMax(higher_frequency_band_level - lower_frequency_band_level);
                bar_3.setProgress(mEquaLizer.getBandLevel((short)2)-lower_band_level);
                bar_3.updateThumb();
                bar_4.setMax(higher_frequency_band_level - lower_frequency_band_level);
                bar_4.setProgress(mEquaLizer.getBandLevel((short)3)-lower_band_level);
                bar_4.updateThumb();
                bar_5.setMax(higher_frequency_band_level - lower_frequency_band_level);
                bar_5.setProgress(mEquaLizer.getBandLevel((short)4)-lower_band_level);
                bar_5.updateThumb();
                // Logs the resulting progress values under one tag per bar.
                Log.d("bar_progress_1",""+bar_1.getProgress());
                Log.d("bar_progress_2",""+bar_2.getProgress());
                Log.d("bar_progress_3",""+bar_3.getProgress());
                Log.d("bar_progress_4",""+bar_4.getProgress());
                Log.d("bar_progress_5",""+bar_5.getProgress());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


    }

    public void SetSeekBarss()
    {
        // getCenterFreq returns milliHertz, so dividing by 1000 shows Hz, for example 60000 → 60.
        tv_1.setText(mEquaLizer.getCenterFreq((short)0)/1000 + "");
        // The band level is set here above the lower bound, and before any listener is
        // attached, so it does not write back to the equalizer.
        bar_1.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_1.setProgress(mEquaLizer.getBandLevel((short)0) - lower_frequency_band_level);
        tv_2.setText(mEquaLizer.getCenterFreq((short)1)/1000 + "");
        bar_2.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_2.setProgress(mEquaLizer.getBandLevel((short)1) - lower_frequency_band_level);
        tv_3.setText(mEquaLizer.getCenterFreq((short)2)/1000 + "");
        bar_3.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_3.setProgress(mEquaLizer.getBandLevel((short)2) - lower_frequency_band_level);
        tv_4.setText(mEquaLizer.getCenterFreq((short)3)/1000 + "");
        bar_4.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_4.setProgress(mEquaLizer.getBandLevel((short)3) - lower_frequency_band_level);

        tv_5.setText(mEquaLizer.getCenterFreq((short)4)/1000 + "");
        bar_5.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_5.setProgress(mEquaLizer.getBandLevel((short)4) - lower_frequency_band_level);


        LinearLayout.LayoutParams setup = new LinearLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        setup.weight = 1f;
        // Each listener fires on user drags and on programmatic setProgress calls alike, since
        // fromUser is ignored.
        bar_1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresslevel, boolean fromUser)
            {
                // The progress-to-level mapping is lower + progress, so with a minimum of -1500,
                // progress 0 gives -15 dB and 1500 gives 0 dB. The sum is cast to short.
                mEquaLizer.setBandLevel((short) 0, (short) (lower_frequency_band_level + progresslevel));
            }
            @Override                                                       public void onStartTrackingTouch(SeekBar seekBar) {  }
            @Override                                                       public void onStopTrackingTouch(SeekBar seekBar) {   }
        });
        bar_2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresslevel, boolean fromUser)
            {
                mEquaLizer.setBandLevel((short) 1, (short) (lower_frequency_band_level + progresslevel));
            }
            @Override                                                       public void onStartTrackingTouch(SeekBar seekBar) {  }
            @Override                                                       public void onStopTrackingTouch(SeekBar seekBar) {   }
        });
        bar_3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresslevel, boolean fromUser)
            {
                mEquaLizer.setBandLevel((short) 2, (short) (lower_frequency_band_level + progresslevel));
            }
            @Override                                                       public void onStartTrackingTouch(SeekBar seekBar) {  }
            @Override                                                       public void onStopTrackingTouch(SeekBar seekBar) {   }
        });
        bar_4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresslevel, boolean fromUser)
            {
                mEquaLizer.setBandLevel((short) 3, (short) (lower_frequency_band_level + progresslevel));
            }
            @Override                                                       public void onStartTrackingTouch(SeekBar seekBar) {  }
            @Override                                                       public void onStopTrackingTouch(SeekBar seekBar) {   }
        });
        bar_5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresslevel, boolean fromUser)
            {
                mEquaLizer.setBandLevel((short) 4, (short) (lower_frequency_band_level + progresslevel));
            }
            @Override                                                       public void onStartTrackingTouch(SeekBar seekBar) {  }
            @Override                                                       public void onStopTrackingTouch(SeekBar seekBar) {   }
        });
    }
    /**
     * Builds one row per band the equalizer reports, adding a frequency label, then a min-dB text,
     * a bar and a max-dB text, to mLinearLayout. It relies on number_frequency_bands and both
     * range fields being filled first.
     */
    public void SetSeekBars()
    {
        for(short i=0;i<number_frequency_bands;i++) //Adding Seekbar For  Each Band
        {
            // A final copy is needed so each anonymous listener captures its own band index.
            final short equalizerBandIndex = i;

            //Frequency Header TextView
            TextView tv_frequency_header = new TextView(this);
            tv_frequency_header.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

            tv_frequency_header.setGravity(Gravity.CENTER_HORIZONTAL);
            // Converts milliHertz to Hz with integer division.
            tv_frequency_header.setText((mEquaLizer.getCenterFreq(equalizerBandIndex) / 1000) + " Hz");
            mLinearLayout.addView(tv_frequency_header);

            //Seekbar Row Layout
            LinearLayout SeekBarLayout = new LinearLayout(this);
            SeekBarLayout.setOrientation(LinearLayout.HORIZONTAL);

            //Lower Seekbar Limit TextView
            TextView tv_lower_frequency_band_level = new TextView(this);
            tv_lower_frequency_band_level.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // Millibels divided by 100 give dB, truncated: -1500 → "-15dB".
            tv_lower_frequency_band_level.setText((lower_frequency_band_level /100)+"dB");

            //Higher Seekbar Limit TextView
            TextView tv_higher_frequency_band_level = new TextView(this);
            tv_higher_frequency_band_level.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_higher_frequency_band_level.setText((higher_frequency_band_level /100)+"dB");


            LinearLayout.LayoutParams setup = new LinearLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            setup.weight = 1f;



            //Create Seekbar
            final SeekBar seekBar = new SeekBar(this);
            // The view id equals the band index, so ids repeat across different calls' views.
            seekBar.setId(i);
            seekBar.setBackgroundColor(getResources().getColor(R.color.md_orange_A400));
            seekBar.setLayoutParams(setup);
            // The bar spans the whole range: 1500 - (-1500) = 3000 steps of one millibel.
            seekBar.setMax(higher_frequency_band_level - lower_frequency_band_level);
            // The initial progress is the level above the lower bound, set before the listener is
            // attached, so nothing is written back yet.
            seekBar.setProgress(mEquaLizer.getBandLevel(equalizerBandIndex) - lower_frequency_band_level);


            SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progresslevel, boolean fromUser)
                {
                    /** seekBar Change Listener. add progress level */
                    mEquaLizer.setBandLevel(equalizerBandIndex, (short) (lower_frequency_band_level + progresslevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {    }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {    }


            };

            seekBar.setOnSeekBarChangeListener(seekBarChangeListener);

            SeekBarLayout.addView(tv_lower_frequency_band_level);
            SeekBarLayout.addView(seekBar);
            SeekBarLayout.addView(tv_higher_frequency_band_level);

            // Each row is appended to the container in band order, under its frequency header.
            mLinearLayout.addView(SeekBarLayout);
        }
    }

}
