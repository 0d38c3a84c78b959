/*
 * Runs a five-band equalizer screen with a banner ad, bound to an Equalizer effect on audio
 * session 0. onCreate inflates the layout and creates and enables the effect. It then reads the
 * band count and level range into fields, and only after that wires the seek bars and the preset
 * spinner, so the effect must exist before any UI setup runs. A bar's progress is the band level
 * minus the lowest supported level, in millibels, and bar listeners add that level back before
 * writing to the effect. Choosing a preset moves all five bars to the preset's levels, and
 * onDestroy releases the effect.
 */
package com.miveza.radioactivesverigesradio.Activities;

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
import com.miveza.radioactivesverigesradio.R;
import com.miveza.radioactivesverigesradio.Utility.VerticalSeekBar;

import java.util.ArrayList;
import java.util.List;

public class EqualizerActivity extends AppCompatActivity {
    /**
     * Vertical bars for bands 0 to 4, in that order; each one's progress stands for one band of
     * mEquaLizer.
     */
    VerticalSeekBar bar_1;
    VerticalSeekBar bar_2;
    VerticalSeekBar bar_3;
    VerticalSeekBar bar_4;
    VerticalSeekBar bar_5;
    /**
     * Created in SetUpEquilizer and released in onDestroy; the bar listeners and the spinner read
     * from it or write to it.
     */
    Equalizer mEquaLizer;
    RelativeLayout mLinearLayout;
    Spinner spinner;
    Toolbar toolbar;
    /**
     * Labels for bars 1 to 5, showing each band's center frequency in whole Hz.
     */
    TextView tv_1;
    TextView tv_2;
    TextView tv_3;
    TextView tv_4;
    TextView tv_5;
    /**
     * Lowest and highest band level the effect supports, in millibels. They are set once in
     * SetUpEqualizerandUI, and every bar uses them as its zero point and span.
     */
    short lower_frequency_band_level = 0;
    short higher_frequency_band_level = 0;
    /**
     * Only the loop in SetSeekBars reads this count.
     */
    short number_frequency_bands = 0;
    String[] preset_array = {"Normal", "Classical", "Dance", "Flat", "Heavy Metal", "Hip Hop", "Jazz", "Pop"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup);
        // The effect is built before the UI because SetUpEqualizerandUI reads its bands and range.
        SetUpEquilizer();
        LoadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The effect was made for this screen, so it is freed with it.
        mEquaLizer.release();
    }

    public void SetUpEquilizer() {
        // Priority 0 on audio session 0, which the platform treats as the global output mix rather
        // than one player's stream.
        mEquaLizer = new Equalizer(0, 0);
        // A new effect starts disabled, so it is switched on before any level is changed.
        mEquaLizer.setEnabled(true);
        SetUpEqualizerandUI();
    }

    public void SetUpEqualizerandUI() {
        mLinearLayout = findViewById(R.id.LinearLayoutEqual);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar must come first so that getSupportActionBar returns this toolbar's
        // bar.
        getSupportActionBar().setTitle("Equalizer");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow acts like the system back key.
                onBackPressed();
            }
        });
        spinner = findViewById(R.id.spinner);
        TextView textView = new TextView(this);
        number_frequency_bands = mEquaLizer.getNumberOfBands();
        // The range holds the minimum and then the maximum, for example [-1500, 1500] millibels.
        lower_frequency_band_level = mEquaLizer.getBandLevelRange()[0];
        higher_frequency_band_level = mEquaLizer.getBandLevelRange()[1];
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
        tv_5 = findViewById(R.id.tv_5);
        // Bars and labels must be found before SetSeekBarss and SetSpinner, which dereference
        // them.
        bar_1 = findViewById(R.id.bar_1);
        bar_2 = findViewById(R.id.bar_2);
        bar_3 = findViewById(R.id.bar_3);
        bar_4 = findViewById(R.id.bar_4);
        bar_5 = findViewById(R.id.bar_5);
        SetSeekBarss();
        // The spinner is set up after the bars because its selection handler moves those same
        // bars.
        SetSpinner();
    }

    public void LoadAd() {
        // The ads SDK is initialized before the banner request is built and sent.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Fills the spinner with the preset names the effect reports, in index order, so a list
     * position equals a preset index.
     */
    public void SetSpinner() {
        List<String> preset_list = new ArrayList<>();
        for (short i = 0; i < mEquaLizer.getNumberOfPresets(); i++) {
            preset_list.add(mEquaLizer.getPresetName(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, preset_list);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is cast to short and used directly as the preset index, which the
                // index-ordered list allows.
                mEquaLizer.usePreset((short) position);
                // Seek bar progress is the band level measured from the lowest supported level
                short lower_band_level = mEquaLizer.getBandLevelRange()[0];
                // The maximum spans the reported range, so one bar step equals one millibel.
                bar_1.setMax(higher_frequency_band_level - lower_frequency_band_level);
                // Example: with a range of -1500..1500 and band 0 at 300, the max is 3000 and the
                // progress is 1800. setProgress also fires the bar's listener, which adds 1500
                // back and writes the same 300 to the effect.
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
                // The logged values are progress, not millibels; add the lowest level to get the
                // band level.
                Log.d("bar_progress_1", bar_1.getProgress() + "");
                Log.d("bar_progress_2", bar_2.getProgress() + "");
                Log.d("bar_progress_3", bar_3.getProgress() + "");
                Log.d("bar_progress_4", bar_4.getProgress() + "");
                Log.d("bar_progress_5", bar_5.getProgress() + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Labels and positions the five fixed bars from the effect's current levels, then attaches
     * listeners that write each bar's movement to its band. The listeners are attached after
     * setProgress, so setting the starting positions writes nothing back to the effect.
     */
    public void SetSeekBarss() {
        // getCenterFreq returns milliHertz, so integer division by 1000 gives whole Hz; for
        // example, 60000 becomes 60.
        tv_1.setText((mEquaLizer.getCenterFreq((short) 0) / 1000) + "");
        // The lowest level is subtracted here, so the starting position follows the same scale as
        // the listeners below, which add that level back.
        bar_1.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_1.setProgress(mEquaLizer.getBandLevel((short) 0) - lower_frequency_band_level);
        tv_2.setText((mEquaLizer.getCenterFreq((short) 1) / 1000) + "");
        bar_2.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_2.setProgress(mEquaLizer.getBandLevel((short) 1) - lower_frequency_band_level);
        tv_3.setText((mEquaLizer.getCenterFreq((short) 2) / 1000) + "");
        bar_3.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_3.setProgress(mEquaLizer.getBandLevel((short) 2) - lower_frequency_band_level);
        tv_4.setText((mEquaLizer.getCenterFreq((short) 3) / 1000) + "");
        bar_4.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_4.setProgress(mEquaLizer.getBandLevel((short) 3) - lower_frequency_band_level);
        tv_5.setText((mEquaLizer.getCenterFreq((short) 4) / 1000) + "");
        bar_5.setMax(higher_frequency_band_level - lower_frequency_band_level);
        bar_5.setProgress(mEquaLizer.getBandLevel((short) 4) - lower_frequency_band_level);
        LinearLayout.LayoutParams SeekBarLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        SeekBarLayoutParam.weight = 1.0f;
        bar_1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..max maps to the lowest..highest level; for example, progress 1800
                // with a lowest level of -1500 sets 300 millibels. fromUser is not checked, so
                // progress changes made in code are written too.
                mEquaLizer.setBandLevel((short) 0, (short) (lower_frequency_band_level + progress));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        bar_2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mEquaLizer.setBandLevel((short) 1, (short) (lower_frequency_band_level + progress));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        bar_3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mEquaLizer.setBandLevel((short) 2, (short) (lower_frequency_band_level + progress));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        bar_4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mEquaLizer.setBandLevel((short) 3, (short) (lower_frequency_band_level + progress));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        bar_5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only band indices 0 to 4 have a fixed bar in this method.
                mEquaLizer.setBandLevel((short) 4, (short) (lower_frequency_band_level + progress));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Builds one row per band at runtime rather than using the fixed bars. Each band gets a
     * centered frequency header, then a row with the minimum dB label, a horizontal SeekBar and
     * the maximum dB label, and both are added to mLinearLayout. The progress mapping is the same
     * as for the fixed bars.
     */
    public void SetSeekBars() {
        short i = 0;
        while (i < number_frequency_bands) {
            // A final copy of the loop index is captured so each listener keeps its own band while
            // i keeps changing.
            final short equalizerBandIndex = i;
            TextView tv_frequency_header = new TextView(this);
            tv_frequency_header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_frequency_header.setGravity(Gravity.CENTER_HORIZONTAL);
            // As in SetSeekBarss, dividing milliHertz by 1000 gives whole Hz.
            tv_frequency_header.setText((mEquaLizer.getCenterFreq(equalizerBandIndex) / 1000) + " Hz");
            mLinearLayout.addView(tv_frequency_header);
            LinearLayout SeekBarLayout = new LinearLayout(this);
            // The horizontal orientation puts the minimum label, the bar and the maximum label in
            // one row.
            SeekBarLayout.setOrientation(LinearLayout.HORIZONTAL);
            TextView tv_lower_frequency_band_level = new TextView(this);
            tv_lower_frequency_band_level.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Dividing millibels by 100 gives decibels, truncated toward zero; for example, -1500
            // shows as -15dB.
            tv_lower_frequency_band_level.setText((lower_frequency_band_level / 100) + "dB");
            TextView tv_higher_frequency_band_level = new TextView(this);
            tv_higher_frequency_band_level.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_higher_frequency_band_level.setText((higher_frequency_band_level / 100) + "dB");
            LinearLayout.LayoutParams SeekBarLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the bar take the width left between the two labels.
            SeekBarLayoutParam.weight = 1.0f;
            SeekBar seekBar = new SeekBar(this);
            // The band index also serves as the view id.
            seekBar.setId(i);
            seekBar.setBackgroundColor(getResources().getColor(R.color.md_orange_A400));
            seekBar.setLayoutParams(SeekBarLayoutParam);
            seekBar.setMax(higher_frequency_band_level - lower_frequency_band_level);
            // Progress is set before the listener is attached, so this starting value is not
            // written back to the effect.
            seekBar.setProgress(mEquaLizer.getBandLevel(equalizerBandIndex) - lower_frequency_band_level);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mEquaLizer.setBandLevel(equalizerBandIndex, (short) (lower_frequency_band_level + progress));
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            SeekBarLayout.addView(tv_lower_frequency_band_level);
            SeekBarLayout.addView(seekBar);
            SeekBarLayout.addView(tv_higher_frequency_band_level);
            mLinearLayout.addView(SeekBarLayout);
            // The explicit cast is needed because short plus int gives an int.
            i = (short) (i + 1);
        }
    }
}
