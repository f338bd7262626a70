/*
 * Shows a screen whose OK button returns RESULT_OK with "choix" set to "pro_version_hint" for the
 * caller to act on.
 */
package com.belroto.braingames.orion.dog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class HintWithoutAdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint_without_ad);

        Button bOk = (Button) findViewById(R.id.buttonOk);

        bOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // Leaving by back sets no result, so the caller gets RESULT_CANCELED.
                intent.putExtra("choix", "pro_version_hint");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

}
