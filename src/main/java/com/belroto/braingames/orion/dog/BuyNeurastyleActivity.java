/*
 * Explains the neurastyle feature and sends the user to the no-ads purchase screen. When that
 * screen reports success with a true result extra, this screen passes its choix value back to its
 * own caller and closes.
 */
package com.belroto.braingames.orion.dog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class BuyNeurastyleActivity extends BaseActivity  {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Any child result with result=true is forwarded, for
        // example the choix "buy_no_ads_real" set by BuyNoAdsActivity.
        if (data != null && data.getBooleanExtra("result", false)) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("choix", data.getStringExtra("choix"));
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_neurastyle);

        TextView goPremiumButton = (TextView) findViewById(R.id.premium_buy_button);
        TextView neurastyleExplication = (TextView) findViewById(R.id.neurastyle_explication);

        goPremiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.logEvent("getneura_click_premium", null);
                Intent intent = new Intent(BuyNeurastyleActivity.this, BuyNoAdsActivity.class);
                startActivityForResult(intent, 4);
            }
        });

        neurastyleExplication.setText(R.string.get_neurastyle_explication);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
