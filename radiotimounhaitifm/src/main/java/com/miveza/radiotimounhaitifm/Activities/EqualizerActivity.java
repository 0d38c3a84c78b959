/*
 * Shows a five-band graphic equalizer for audio session 0, the global output mix, with a preset
 * spinner and a banner ad. onCreate inflates the layout, then creates and enables the Equalizer,
 * reads its band count and millibel level range into fields, binds five vertical seek bars and
 * labels, attaches listeners, and fills the spinner. Every later handler works through the shared
 * mEquaLizer and lower_frequency_band_level fields. Seek bar progress is an offset above the
 * lowest band level, so each listener adds lower_frequency_band_level back before calling
 * setBandLevel. SetSeekBars builds rows at run time for however many bands the Equalizer reports.
 */
package com.miveza.radiotimounhaitifm.Activities;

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
import com.miveza.radiotimounhaitifm.R;
import com.miveza.radiotimounhaitifm.Utility.VerticalSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the equalizer and its widgets as fields so the anonymous listeners created in the setup
 * methods can still reach them after those methods return.
 */
public class EqualizerActivity extends AppCompatActivity{
    VerticalSeekBar bar_1,bar_2,bar_3,bar_4,bar_5;
    TextView tv_1,tv_2,tv_3,tv_4,tv_5;
    Spinner spinner;

    Toolbar toolbar;


    // Equalizer
    Equalizer mEquaLizer;
    /**
     * Filled once in SetUpEqualizerandUI. Levels are in millibels (hundredths of a dB) as returned
     * by getBandLevelRange, for example -1500 and 1500 for ±15 dB. They stay 0 until then, so no
     * listener that reads them may run before setup.
     */
    short lower_frequency_band_level = 0, higher_frequency_band_level = 0, number_frequency_bands = 0;
    RelativeLayout mLinearLayout;

    String[] preset_array ={"Normal","Classical","Dance","Flat","Heavy Metal","Hip Hop","Jazz","Pop"};




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the setup calls below, because they look up the
        // toolbar, bars, spinner and adView by id, and findViewById returns null for views that
        // are not yet present.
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


    /**
     * Setting Equalizer on audio session 0
     */
    public void SetUpEquilizer() {

        // Instantiates a new EQ -----IMPORTANT-----
        mEquaLizer = new Equalizer(0, 0);

        // Turn on the EQ
        mEquaLizer.setEnabled(true);


        // Equalizer(0, 0) is priority 0 on session 0. The UI setup reads the band count and level
        // range from mEquaLizer, so it can only run after the Equalizer has been created and
        // enabled.
        SetUpEqualizerandUI();
    }



    //Setup Equalizer and UI
    public void SetUpEqualizerandUI() {


        /**
         * Setting UI
         */

        mLinearLayout = findViewById(R.id.LinearLayoutEqual);
        toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar must come before getSupportActionBar, which returns null until a
        // toolbar is installed.
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Equalizer");
        toolbar.setTitleTextColor(Color.WHITE);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back key, which finishes this activity by
                // default.
                onBackPressed();

            }
        });

        spinner = findViewById(R.id.spinner);


        TextView mEqualizerPeakView = new TextView(this);

        /**
         * get the number of bands
         */
        number_frequency_bands = mEquaLizer.getNumberOfBands();

        /**
         *  get the level ranges to be used in setting the band level
         *  get lower band range
         */
        lower_frequency_band_level = mEquaLizer.getBandLevelRange()[0];

        // get the upper band range
        higher_frequency_band_level = mEquaLizer.getBandLevelRange()[1];


        // instantiate

        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
        tv_5 = findViewById(R.id.tv_5);

        // The bars are the project's VerticalSeekBar, but the code below drives them only through
        // the SeekBar progress and listener API plus updateThumb.
        bar_1 = findViewById(R.id.bar_1);
        bar_2 = findViewById(R.id.bar_2);
        bar_3 = findViewById(R.id.bar_3);
        bar_4 = findViewById(R.id.bar_4);
        bar_5 = findViewById(R.id.bar_5);

        //set up seekbars
        SetSeekBarss();

        //set up Spinner
        SetSpinner();

    }


    /**
     * Initialises the Mobile Ads SDK with the application context and a string resource, then
     * requests a banner for the adView in the inflated layout. If the layout had no adView, loadAd
     * would throw a NullPointerException.
     */
    public void LoadAd()
    {

        // Initialise Ad
        MobileAds.initialize(getApplicationContext(),
                getResources().getString(R.string.banner_ad_unit_id));


        // Setting Ad
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }




    //Spinner
    public void SetSpinner(){



        // Preset names are added in index order, so a spinner position equals the preset index
        // later passed to usePreset. If the device reports zero presets, the list and spinner stay
        // empty and no selection ever fires.
        List<String> preset_list = new ArrayList<>();

        //preparing list of presets

        for(short i =0;i< mEquaLizer.getNumberOfPresets();i++)
        {

            preset_list.add(mEquaLizer.getPresetName(i));

        }


        //creating adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, preset_list
                );

        //setting adapter to spinner
        adapter.setDropDownViewResource(R.layout.spinner_item);
        // Once an adapter is set and the Spinner is laid out, it reports its initial selection at
        // position 0. That applies the first preset and overwrites the levels set by SetSeekBarss.
        spinner.setAdapter(adapter);



        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //changing progress to value of preset
                mEquaLizer.usePreset((short) position);

                // Read again here rather than from lower_frequency_band_level; both come from
                // getBandLevelRange on the same Equalizer.
                short lower_band_level=mEquaLizer.getBandLevelRange()[0];

                //setting up seekbars via accessing presets
                bar_1.setMax(higher_frequency_band_level - lower_frequency_band_level);
                // Progress is the band level offset from the lowest level. With a lower bound of
                // -1500 mB and a preset level of 300 mB, progress is 1800. Max spans the whole
                // range, so no level is clamped. Indices 0 to 4 are hard-coded, so the Equalizer
                // must expose at least five bands or getBandLevel throws IllegalArgumentException.
                bar_1.setProgress(mEquaLizer.getBandLevel((short) 0) - lower_band_level);
                bar_1.updateThumb();


                bar_2.setMax(higher_frequency_band_level - lower_frequency_band_level);
                // Each setProgress here fires that bar's listener from SetSeekBarss with fromUser
                // false. The listener calls setBandLevel with lower + progress, which writes back
                // the value just read, e.g. -1500 + 1800 = 300.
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


                // These log the progress values, not millibels.
                Log.d("bar_progress_1",bar_1.getProgress()+"");
                Log.d("bar_progress_2",bar_2.getProgress()+"");
                Log.d("bar_progress_3",bar_3.getProgress()+"");
                Log.d("bar_progress_4",bar_4.getProgress()+"");
                Log.d("bar_progress_5",bar_5.getProgress()+"");



            }

            // Clearing the selection leaves the current band levels as they are.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



    }


    //Setting your seekbar to default values
    public void SetSeekBarss(){


        // getCenterFreq returns milliHertz, so integer division by 1000 gives whole Hz: 60000 mHz
        // shows as "60". Bands 0 to 4 must exist.
        tv_1.setText(""+mEquaLizer.getCenterFreq((short) 0)/1000);
        // These initial setProgress calls run before any listener is attached below, so they only
        // move the bars and never write to the Equalizer.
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




        // set layout params
        LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lpView.weight=1f;

        // setting BAR 1 SeekBar  ---- PROGRESS CHANGE LISTENER
        bar_1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Converts progress back to millibels by adding the lower bound. With a lower
                // bound of -1500, progress 1500 sets band 0 to 0 mB (flat) and progress 0 sets
                // -1500 mB. It runs for user drags and programmatic setProgress alike, since
                // fromUser is not checked.
                mEquaLizer.setBandLevel((short) 0, (short) (lower_frequency_band_level + progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });




        // setting BAR 2 SeekBar  ---- PROGRESS CHANGE LISTENER
        bar_2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Same mapping for band 1; the five listeners differ only in the band index.
                mEquaLizer.setBandLevel((short) 1, (short) (lower_frequency_band_level + progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }


        });




        // setting BAR 3 SeekBar  ---- PROGRESS CHANGE LISTENER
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




        // setting BAR 4 SeekBar  ---- PROGRESS CHANGE LISTENER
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




        // setting BAR 5 SeekBar  ---- PROGRESS CHANGE LISTENER
        bar_5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Band 4 is the last fixed bar, so these listeners never change bands above index
                // 4.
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
     * Setting up seek bars and equalizer
     */
    public void SetSeekBars(){

        // Adds a frequency header and a horizontal row for each band to mLinearLayout.
        // number_frequency_bands must already have been read, or it is 0 and nothing is added.
        for (short i = 0; i < number_frequency_bands; i++) {


            // make it final in order to use it in onchange listener
            final short equalizerBandIndex = i;

            /*
            
            set text view of frequency on TOP
            
             */


            // new on default layout params
            TextView tv_frequency_header = new TextView(this);

            // set layout params
            tv_frequency_header.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );

            // set gravity to centre
            tv_frequency_header.setGravity(Gravity.CENTER_HORIZONTAL);

            // set the text
            tv_frequency_header.setText((mEquaLizer.getCenterFreq(equalizerBandIndex) / 1000) + " Hz");

            // add it to the layout
            mLinearLayout.addView(tv_frequency_header);


            /*
             *  setting seekabar and min and max text view
             *  min at left and max at right
             *
             */

            //create a child layout to hold 3 items ( seekbar and 2 text view)
            LinearLayout SeekBarLayout = new LinearLayout(this);
            // Row order comes from the addView calls at the end: minimum label, seek bar, maximum
            // label.
            SeekBarLayout.setOrientation(LinearLayout.HORIZONTAL);

            // The level labels turn millibels into whole dB by integer division by 100, so -1500
            // becomes "-15dB" and -1550 truncates toward zero to "-15dB".
            TextView tv_lower_frequency_band_level = new TextView(this);

            // layout params for it
            tv_lower_frequency_band_level.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );

            //setting text
            tv_lower_frequency_band_level.setText((lower_frequency_band_level / 100) + "dB");

            // similar same repeat
            TextView tv_higher_frequency_band_level = new TextView(this);

            //setting layout params
            tv_higher_frequency_band_level.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            );

            tv_higher_frequency_band_level.setText((higher_frequency_band_level / 100) + "dB");





            // create seek bar

            // lp params for adding it to childlayout  (SEEK BAR WEIGHT = 1 (1*100 % )

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the seek bar take the width left over by the two WRAP_CONTENT labels.
            lp.weight = 1.0f;

            // make a seekbar
            SeekBar seekBar = new SeekBar(this);

            // set id for it
            seekBar.setId(i);

            //set background
            seekBar.setBackgroundColor(getResources().getColor(R.color.md_orange_A400));

            //set layout params
            seekBar.setLayoutParams(lp);

            //set max value to seekbar
            seekBar.setMax((higher_frequency_band_level - lower_frequency_band_level));

            // Max spans the whole level range, e.g. 1500 - (-1500) = 3000, and the view id is the
            // band index. The starting progress is the level above the lowest. It is set before the
            // listener is attached, so it does not reach the Equalizer.
            seekBar.setProgress(mEquaLizer.getBandLevel(equalizerBandIndex) - lower_frequency_band_level);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Uses the captured equalizerBandIndex, since the loop variable keeps
                    // changing. With a lower bound of -1500, progress 3000 sets the band to 1500
                    // mB.
                    mEquaLizer.setBandLevel(equalizerBandIndex, (short) (lower_frequency_band_level + progress));

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            // Rows are appended in band order, each directly after its own frequency header.
            SeekBarLayout.addView(tv_lower_frequency_band_level);
            SeekBarLayout.addView(seekBar);
            SeekBarLayout.addView(tv_higher_frequency_band_level);
            mLinearLayout.addView(SeekBarLayout);
        }




    }


}
