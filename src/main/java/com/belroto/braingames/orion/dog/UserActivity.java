/*
 * Shows the profile screen. onCreate inflates the user layout and gives four buttons one shared
 * listener, which hands each action to SignInFragment. updateProfileView fills in the player name
 * once SignInFragment has it.
 */
package com.belroto.braingames.orion.dog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The player's profile: the Play Games name, the leaderboards, the Play Games profile and sign-out,
 * all through SignInFragment, which signs in first where needed.
 */
public class UserActivity extends NavigationActivity {

    TextView playerName;

    /**
     * Called by SignInFragment once the Play Games player has loaded.
     */
    public void updateProfileView() {
        // playerData is null until the player has loaded, so until then the name label keeps
        // whatever the layout gives it.
        if (signInFragment.playerData != null) {
            playerName.setText(signInFragment.playerData.getDisplayName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setupViews();

        LinearLayout layout = findViewById(R.id.layout_squelette);
        layout.setBackgroundResource(R.drawable.fond_appli_general);

        ViewStub stub = findViewById(R.id.layout_stub);
        stub.setLayoutResource(R.layout.content_user);
        stub.inflate();
        loadBanner(false);

        playerName = findViewById(R.id.playerName);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // launchingActivity is set for all four buttons, sign-out included.
                launchingActivity = true;
                int id = view.getId();
                if (id == R.id.buttonGeniusLeaderboard) {
                    signInFragment.showGeniusLeaderboard();
                } else if (id == R.id.buttonRelaxLeaderboard) {
                    signInFragment.showRelaxLeaderboard();
                } else if (id == R.id.buttonPlayerProfile) {
                    signInFragment.showPlayerProfile();
                } else {
                    signInFragment.signOut();
                }
            }
        };
        findViewById(R.id.buttonGeniusLeaderboard).setOnClickListener(listener);
        findViewById(R.id.buttonRelaxLeaderboard).setOnClickListener(listener);
        findViewById(R.id.buttonPlayerProfile).setOnClickListener(listener);
        findViewById(R.id.buttonSignOut).setOnClickListener(listener);
    }
}
