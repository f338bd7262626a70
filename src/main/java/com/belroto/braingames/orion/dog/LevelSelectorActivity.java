/*
 * Lists the levels of the pack named by the intent's "pack" extra. Levels are shown as numbered
 * cells, locked or unlocked by stored progress. onCreate loads the pack, its label and the
 * progress DAO, then fills the grid. onResume fills it again, so progress made in a level shows on
 * return; on first open it runs twice. Tapping an unlocked cell logs a select_content event and
 * opens MainActivity with mode, pack and a 1-based level.
 */
package com.belroto.braingames.orion.dog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapters.LevelAdapter;
import app.prefs.SoundManager;
import game.rotation.Level;
import app.storage.GameDao;

import java.text.NumberFormat;

public class LevelSelectorActivity extends NavigationActivity {

    /**
     * One grid cell: a locale-formatted level number, whether it can be opened, and whether it is
     * the current level.
     */
    public class LevelItem {

        public String label;
        public boolean unlocked;
        public boolean current;

        public LevelItem(String label, boolean unlocked, boolean current) {
            this.label = label;
            this.unlocked = unlocked;
            this.current = current;
        }
    }

    String mode;

    String packId;
    String packLabel;

    Level currentPack;
    GameDao progressTracker;

    boolean packCompleted;

    TextView packTitleView;

    GridView levelsGrid;

    int levelCount;

    LevelItem[] levelItems;

    private void populateLevels() {

        int unlockedCount = progressTracker.countUnlockedLevelsForSpec(currentPack);
        int finishedCount = progressTracker.countFinishedLevelsForSpec(currentPack);

        // The pack counts as completed when finishedCount reaches the pack's level count.
        if (finishedCount == currentPack.nbLevels) {
            packCompleted = true;
        } else {
            packCompleted = false;
        }

        // Applied after packCompleted is computed, so completion still uses the real count. With
        // 100000 every level unlocks and none matches unlockedCount, so no cell is marked current.
        if (MainActivity.unlockAllLevels) {
            unlockedCount = 100000;
        }

        // Rebuilt on each call; the click listener reads this field, so it sees the latest
        // progress.
        levelItems = new LevelItem[levelCount];

        for (int i = 0; i < levelCount; i++) {

            // Level n unlocks when n <= unlockedCount. The last unlocked level is marked current
            // unless it equals finishedCount. Example: unlockedCount 5 and finishedCount 4 unlock levels 1–5
            // and mark 5 as current.
            levelItems[i] = new LevelItem(
                    NumberFormat.getInstance().format(i + 1),
                    i + 1 <= unlockedCount,
                    i + 1 == unlockedCount && i + 1 != finishedCount);

        }

        packTitleView = (TextView) findViewById(R.id.packTitle);
        packTitleView.setText(packLabel);

        levelsGrid = (GridView) findViewById(R.id.gridLevels);
        levelsGrid.setAdapter(new LevelAdapter(this, levelItems, mode));

        // Scrolls so the last unlocked level sits about ten cells below the top. unlockedCount 15
        // selects position 5, and anything up to 10 selects 0.
        levelsGrid.setSelection(Math.max(0, unlockedCount - 1 - 9));

        levelsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps on locked cells are ignored.
                if (levelItems[position].unlocked) {

                    SoundManager.getInstance().play("select");
                    view.setSelected(true);

                    Intent intent = new Intent(LevelSelectorActivity.this, MainActivity.class);
                    intent.putExtra("mode", mode);
                    intent.putExtra("pack", packId);
                    // Grid positions are 0-based while levels start at 1.
                    intent.putExtra("realLevel", position + 1);

                    // Log the selectContent event
                    Bundle params = new Bundle();
                    params.putString("content_type", "level_"+packId);
                    params.putString("item_id", String.valueOf(position+1));
                    BaseActivity.session.logEvent("select_content", params);

                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("tata_activity", "LevelsActivity onCreate");
        super.onCreate(savedInstanceState);
        // Base views are set up before the stub is inflated into the skeleton layout.
        super.setupViews();

        Intent intent = getIntent();

        mode = intent.getStringExtra("mode");
        packId = intent.getStringExtra("pack");

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.layout_squelette);
        mainLayout.setBackgroundResource(R.drawable.fond_appli_general);

        ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
        stub.setLayoutResource(R.layout.content_level_selector);
        stub.inflate();
        loadBanner(false);

        currentPack = packInfoDao.findByCode(packId);
        levelCount = currentPack.nbLevels;

        // Looks up a string resource named after the pack's codeReduit plus "_label"; it must
        // exist, or getString fails. The label is upper-cased in the default locale.
        int descId = getResources().getIdentifier(currentPack.codeReduit + "_label", "string", getPackageName());
        packLabel = getString(R.string.packLabelSelector, getResources().getString(descId).toUpperCase());

        progressTracker = CheckoutApplication.from(this).gameDao;

        populateLevels();

        // Bouton home
        ImageView homeButton = (ImageView) findViewById(R.id.icon_home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LevelSelectorActivity.this, HomeActivity.class);
                // CLEAR_TOP returns to an existing home screen and drops the activities above it;
                // finish also closes this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        Log.i("tata_activity", "LevelSelector onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes unlock and current markers after returning from a level.
        populateLevels();
    }
}
