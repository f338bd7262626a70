/*
 * Shows the coin amount of a bonus granted through intent extras, with a message chosen by the
 * bonus type. If either extra is missing it closes at once. Tapping OK returns the type and value
 * to the caller with choix set to "bonus".
 */
package com.belroto.braingames.orion.dog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.prefs.SoundManager;

public class BonusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not close it, so the result is delivered only through the
        // OK button.
        setFinishOnTouchOutside(false);
        Intent intent = getIntent();
        final String type = intent.getStringExtra("INTENT_TYPE_BONUS_KEY");
        final int value = intent.getIntExtra("INTENT_VALUE_BONUS_KEY", 0);
        // A missing extra reads as 0 or null and closes the screen.
        if (value == 0 || type == null) {
            finish();
            return;
        }
        SoundManager.getInstance().play("bonus");
        setContentView(R.layout.activity_bonus);
        TextView buttonOk = findViewById(R.id.buttonOk);
        TextView message = findViewById(R.id.messageBonus);
        TextView textIc = findViewById(R.id.in_ic_bonus);
        textIc.setText(getString(R.string.grade_bonus_dialog_in_icone, value));

        switch (type) {
            case "bonus_daily":
                String text = getString(R.string.daily_bonus_title);
                message.setText(text);
                break;
            case "promo":
            case "bonus_cadeau":
            case "bonus_retention":
                String textPromo = getString(R.string.extra_bonus_title);
                message.setText(textPromo);
                break;
            // Any other type closes the screen. finish only schedules the close, so the listener
            // below is still attached.
            default:
                finish();
                break;
        }
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                data.putExtra("choix", "bonus");
                data.putExtra("INTENT_TYPE_BONUS_KEY", type);
                data.putExtra("INTENT_VALUE_BONUS_KEY", value);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
