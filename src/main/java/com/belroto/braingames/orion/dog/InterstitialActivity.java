/*
 * Shows a notice whose OK button returns RESULT_OK with "choix" set to "interstitial_local", then
 * closes.
 */
package com.belroto.braingames.orion.dog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class InterstitialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside the window does not finish it, so the result is set only through OK.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_interstitial);

        final TextView okBouton = (TextView) findViewById(R.id.interstitialButtonOk);

        okBouton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                Intent intent = new Intent();
                intent.putExtra("choix", "interstitial_local");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }


}
