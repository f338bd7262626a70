/*
 * Shows the grade a user has reached and any coin bonus that comes with it. The grade is looked up
 * from the sum of the user's three scores. The message is built as one styled string, with the
 * grade part highlighted and an icon placed inline after it. When the grade carries coins, OK
 * returns RESULT_OK with "choix" set to "grade_bonus". Otherwise OK just closes the screen.
 */
package com.belroto.braingames.orion.dog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.prefs.EventSession;
import app.prefs.LevelTable;
import app.prefs.SoundManager;
import app.storage.User;

public class GradeBonusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not finish it. The grade-bonus result can only be returned
        // through the OK listener.
        setFinishOnTouchOutside(false);

        final User mUser = CheckoutApplication.from(this).userDao.findUser();

        SoundManager.getInstance().play("newgrade");

        setContentView(R.layout.activity_grade_bonus);

        TextView bouttonOk = (TextView) findViewById(R.id.gradeButtonOk);
        TextView tex = (TextView) findViewById(R.id.messageGradeGonus);
        TextView tex2 = (TextView) findViewById(R.id.messageNeuraStyle);
        TextView texInC = (TextView) findViewById(R.id.in_ic_gradebonus);

        ImageView img_grade = (ImageView) findViewById(R.id.image_gradebonus);
        ImageView img_neura = (ImageView) findViewById(R.id.image_neura_gradebonus);

        // le texte bonus
        tex2.setText(getString(R.string.gradeNeuraStyleMessage));

        // All three scores add into one total, and LevelTable.gradeFor maps that total to the
        // grade and its bonusCoins.
        int total = mUser.getScoreGenius() + mUser.getScoreRelax() + mUser.getScoreCustom();

        String text = getString(R.string.gradeMessage1);

        EventSession gradeLevel = LevelTable.gradeFor(total);

        String text2 = getString(R.string.gradeMessage2, gradeLevel.grade);

        String gradeName = text + text2;

        // These seven spaces are padding for the ImageSpan below. It replaces the first six of
        // them, at text.length()+text2.length() up to six more, with the icon. For example, with
        // text 10 chars and text2 5 chars, the icon covers 15 to 21 and one space remains at 21.
        String text3 = "       ";

        String texteTotal = gradeName + text3;

        Drawable niveauIcon = getDrawable(R.drawable.neura_niveau);
        // ImageSpan draws the drawable within its bounds, so the bounds are set to the intrinsic
        // size before the span uses it.
        niveauIcon.setBounds(0, 0, niveauIcon.getIntrinsicWidth(), niveauIcon.getIntrinsicHeight());

        SpannableString strSpan = new SpannableString(texteTotal);
        // The styling runs from the first occurrence of text2 to the end, so the icon padding is
        // also bold, white and 1.2x. If text itself contains text2, the styling starts inside
        // text.
        strSpan.setSpan(new StyleSpan(Typeface.BOLD), texteTotal.indexOf(text2), texteTotal.length(), 0);
        strSpan.setSpan(new ForegroundColorSpan(Color.WHITE), texteTotal.indexOf(text2), texteTotal.length(), 0);
        strSpan.setSpan(new RelativeSizeSpan(1.2f), texteTotal.indexOf(text2), texteTotal.length(), 0);
        strSpan.setSpan(new ImageSpan(niveauIcon, ImageSpan.ALIGN_BOTTOM), text.length()+text2.length(), text.length()+text2.length()+6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tex.setText(strSpan);


        // With no coin reward, OK only closes the dialog. Otherwise the coin count is shown and
        // the result lets the caller act on "grade_bonus".
        if (gradeLevel.bonusCoins == 0) {
            // No coins: the grade image and coin text are hidden, and the neura image stays
            // visible.
            img_grade.setVisibility(View.GONE);
            texInC.setVisibility(View.GONE);
            bouttonOk.setText(R.string.ok);

            bouttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // Coins: the neura image is hidden and the coin count is shown.
            img_neura.setVisibility(View.GONE);
            texInC.setVisibility(View.VISIBLE);

            texInC.setText(getString(R.string.grade_bonus_dialog_in_icone, gradeLevel.bonusCoins));

            bouttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("choix", "grade_bonus");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

}
