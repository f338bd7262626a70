/*
 * Lets the user set up a custom level: pick an image from a grid dialog, choose a grid size and a
 * difficulty with seek bars, and toggle rotation and brain mode. The fields hold the current
 * choices. onCreate loads them from SharedPrefs and the listeners update them. Pressing create
 * saves them back, asks levelDao for a level, runs a 3-second progress animation and then opens
 * MainActivity with the level's mode, pack and realLevel. An empty selectedImage means no image
 * has been chosen, and create then shows a tooltip instead.
 */
package com.belroto.braingames.orion.dog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import it.sephiroth.android.library.tooltip.Tooltip;

import adapters.ImageAdapter;
import app.prefs.SharedPrefs;
import app.storage.PackLevel;

import java.util.ArrayList;
import java.util.List;

public class CustomActivity extends NavigationActivity {

    /**
     * Holds the id exactly as listed or saved, which may be a placeholder name; it is only turned
     * into a drawable id locally for display, so the stored preference keeps the unresolved form.
     */
    String selectedImage;

    int size;
    int difficulty;
    boolean rotationEnabled;
    boolean brainModeEnabled;

    TextView difficultyText;
    ImageView photoView;
    TextView chooseImageText;

    RelativeLayout loadingPanel;
    ProgressBar progressBar;

    LinearLayout createButton;

    SeekBar seekBarSize;
    SeekBar seekBarDifficulty;

    Switch rotationSwitch;
    Switch modeSwitch;

    /**
     * Raw list whose entries are cast to String when an item is clicked in the chooser.
     */
    List images;

    /**
     * Stays -1 until an item is picked in the chooser dialog.
     */
    int selectedPosition = -1;

    /**
     * Builds a dialog with a grid over images; a click records the image, shows it in photoView,
     * hides the prompt text and closes the dialog.
     */
    public void showImageChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogInfo);
        LayoutInflater inflater = getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_choose_custom_mode_image, null);
        builder.setView(view);

        GridView gridView = view.findViewById(R.id.gridview_meditations);
        gridView.setAdapter( new ImageAdapter(this, images));

        // The dialog is created before the listener is attached so the anonymous listener can
        // capture it as final and dismiss it.
        final AlertDialog dialog = builder.create();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // The position indexes the same list given to the adapter, so it maps straight to
                // an entry.
                String image = (String) images.get(position);
                selectedImage = image;
                selectedPosition = position;

                //If the image passed is a placeholder id, we get a real id.
                if (SharedPrefs.isPlaceholderId(image)) image = String.valueOf(getResources().getIdentifier(selectedImage, "drawable", getPackageName()));

                // Here image is the resolved drawable id for placeholders, otherwise the original
                // string.
                SharedPrefs.loadImage(getApplicationContext(), photoView, image);
                chooseImageText.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void showImageTooltip() {
        // Anchored below the choose-image text and styled with an arrow and overlay; the close
        // policy consumes the touch that dismisses it, with 3000 ms passed as its timeout.
        Tooltip.Builder tooltip = new Tooltip.Builder(1)
                .anchor(chooseImageText, Tooltip.Gravity.BOTTOM)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 3000L)
                .activateDelay(800L)
                .showDelay(300L)
                .text(getString(R.string.chooseImageMessage))
                .withStyleId(R.style.ToolTipLayoutCustomStyle)
                .withArrow(true)
                .withOverlay(true)
                .build();

        Tooltip.make(CustomActivity.this, tooltip).show();
    }

    public void updateDifficultyText(int difficulty) {
        // The difficulty number fills the format argument of createModeDifficulty.
        difficultyText.setText(getString(R.string.createModeDifficulty, difficulty));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Parent views are set up before the stub is inflated into the shared layout.
        super.setupViews();

        LinearLayout layout = findViewById(R.id.layout_squelette);
        layout.setBackgroundResource(R.drawable.fond_appli_general);

        // The stub is swapped for content_custom here, and the findViewById calls below only find
        // its children after inflate().
        ViewStub stub = findViewById(R.id.layout_stub);
        stub.setLayoutResource(R.layout.content_custom);
        stub.inflate();

        loadBanner(false);

        ImageView homepageIcon = findViewById(R.id.icon_home);
        photoView = findViewById(R.id.imageviewPhoto);
        chooseImageText = findViewById(R.id.chooseImageText);
        createButton = findViewById(R.id.buttonCreate);
        seekBarSize = findViewById(R.id.seekBarSize);
        seekBarDifficulty = findViewById(R.id.seekBarDifficulty);
        rotationSwitch = findViewById(R.id.switchRotation);
        modeSwitch = findViewById(R.id.switchMode);
        TextView sizeText = findViewById(R.id.sizeTV);
        difficultyText = findViewById(R.id.difficultyTV);
        loadingPanel = findViewById(R.id.loadingPanel);
        progressBar = findViewById(R.id.custom_mode_progress_bar);

        photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showImageChooser();
            }
        });

        // imageDao and packInfoDao come from the parent class; the collected images are copied
        // into a new ArrayList.
        images = new ArrayList<>(imageDao.collectImages(this, packInfoDao.getAll()));

        // Defaults when nothing is saved: difficulty 2, size 4, no image, rotation on, brain mode
        // off.
        difficulty = SharedPrefs.getCustomModeDifficulty(getApplicationContext(), 2);
        size = SharedPrefs.getCustomModeSize(getApplicationContext(), 4);
        selectedImage = SharedPrefs.getCustomModeImageId(getApplicationContext(), "");
        rotationEnabled = SharedPrefs.getCustomModeWithRotation(getApplicationContext(), true);
        brainModeEnabled = SharedPrefs.getCustomModeBrainMode(getApplicationContext(), false);

        // Out-of-range saved values fall back to defaults, e.g. a stored size of 9 becomes 4, so
        // the progress values derived below are never negative.
        if (size >7 || size <3) size = 4;
        if (difficulty >4 || difficulty <1) difficulty = 2;

        homepageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing HomeActivity and clears
                // activities above it, then this screen finishes.
                Intent i = new Intent(CustomActivity.this, HomeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No image chosen yet, so point the user at the chooser rather than generating a
                // level.
                if (selectedImage.equals("")) {
                    showImageTooltip();

                } else {

                    // Settings are saved before generating so the next visit restores exactly what
                    // was used.
                    SharedPrefs.setCustomModeDifficulty(getApplicationContext(), difficulty);
                    SharedPrefs.setCustomModeSize(getApplicationContext(), size);
                    SharedPrefs.setCustomModeImageId(getApplicationContext(), selectedImage);
                    SharedPrefs.setCustomModeWithRotation(getApplicationContext(), rotationEnabled);
                    SharedPrefs.setCustomModeBrainMode(getApplicationContext(), brainModeEnabled);

                    // The loading panel covers the screen during the animation; onResume hides it
                    // again.
                    loadingPanel.setVisibility(View.VISIBLE);

                    // Generation runs synchronously before the animation; it may return null,
                    // which is checked only when the animation ends.
                    final PackLevel level = levelDao.generateLevels("custom", "custom", "custom", difficulty, true, size, selectedImage, rotationEnabled, brainModeEnabled);

                    // Animates the bar from 0 to 100 over 3000 ms, slowing toward the end.
                    ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
                    animation.setDuration(3000L);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // On success the new level is opened and this screen finishes; on null
                            // a toast is shown and the user stays here.
                            if (level != null) {
                                Intent i = new Intent(CustomActivity.this, MainActivity.class);
                                i.putExtra("mode", level.getMode());
                                i.putExtra("pack", level.getPack());
                                i.putExtra("realLevel", level.getRealLevel());
                                startActivity(i);
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.error_custom_mode, Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animation.start();
                }
            }
        });

        //Initialize the seekbars progress values
        int sizeProgress = size - 3;
        // Progress is the value minus its minimum, e.g. size 4 gives progress 1 and difficulty 2
        // gives progress 1.
        int difficultyProgress = difficulty - 1;
        // The change listeners are attached further down, so these calls do not fire them and the
        // labels are set by hand just below.
        seekBarSize.setProgress(sizeProgress);
        seekBarDifficulty.setProgress(difficultyProgress);
        updateDifficultyText(difficulty);
        // size is passed twice to fill both placeholders of createModeSize.
        sizeText.setText(getString(R.string.createModeSize, size, size));

        rotationSwitch.setChecked(rotationEnabled);
        modeSwitch.setChecked(brainModeEnabled);

        // Restores the preview of a previously saved image, resolving placeholder names the same
        // way as the chooser.
        if (!selectedImage.equals("")) {

            String image = selectedImage;

            //If the image passed is a placeholder id, we get a real id.
            if (SharedPrefs.isPlaceholderId(image)) image = String.valueOf(getResources().getIdentifier(selectedImage, "drawable", getPackageName()));

            SharedPrefs.loadImage(getApplicationContext(), photoView, image);
            chooseImageText.setVisibility(View.GONE);

        }

        SeekBar.OnSeekBarChangeListener sizeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 maps to size 3, so progress 2 gives size 5.
                int value = progress + 3;
                size = value;
                // value and size are equal here, filling both placeholders.
                sizeText.setText(getString(R.string.createModeSize, value, size));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };
        seekBarSize.setOnSeekBarChangeListener(sizeListener);

        SeekBar.OnSeekBarChangeListener difficultyListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 maps to difficulty 1, so progress 3 gives difficulty 4.
                int value = progress + 1;
                difficulty = value;
                updateDifficultyText(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };
        seekBarDifficulty.setOnSeekBarChangeListener(difficultyListener);

        rotationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the field changes; it is persisted when create is pressed.
                rotationEnabled = isChecked;
            }
        });

        modeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Like rotation, saved only on create.
                brainModeEnabled = isChecked;
            }
        });
    }

    ////////Action Bar

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_bar, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // android.R.id.home is the action bar's up button; it sets launchingActivity and finishes,
        // and the item is still passed on to the parent.
        if (id == android.R.id.home) {

            launchingActivity = true;
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the panel on every resume, including the first display and returning from
        // MainActivity.
        loadingPanel.setVisibility(View.GONE);
    }
}
