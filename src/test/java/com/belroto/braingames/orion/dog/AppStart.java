/*
 * Boots the activity that the manifest marks as launcher, using the real launch intent. It then
 * prints every visible text and renders the window to a PNG. The activity class is resolved by
 * name from the intent, so whatever the manifest names as launcher is what runs, and native
 * graphics mode makes the drawing produce real pixels.
 */
package com.belroto.braingames.orion.dog;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The README's start command: opens the manifest's launcher activity as Android does, prints the
 * texts on the first screen and saves a picture of it as target/first-screen.png. The host has
 * Google Play services, as a device that runs the app does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SignInTest.PlayServices.class, instrumentedPackages = "com.google.android.gms.common")
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        // The host plays any sound or music file as one second of silence.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // getLaunchIntentForPackage resolves this package's MAIN/LAUNCHER activity, as a home
        // screen would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start and resume and makes the window visible, so the decor view is
        // laid out before it is read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getSimpleName() + " under " + activity.getApplication().getClass().getSimpleName());
        printTexts(root);
        // Fails if startup has shown any dialog.
        assertNull("a dialog over the first screen", ShadowDialog.getLatestDialog());
        // Bitmap.createBitmap rejects a zero width or height, so a view that was never laid out
        // still yields a one-pixel picture.
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/first-screen.png");
        // Creates the target directory when it is missing, because FileOutputStream does not
        // create directories.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // PNG is lossless, so the quality value 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
    
    /**
     * Walks the view tree depth first. An invisible or gone view ends the walk for its whole
     * subtree, and any TextView with non-empty text, buttons included, is printed indented by two
     * spaces.
     */
    private static void printTexts(View view)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        if (view instanceof TextView && ((TextView)view).getText().length() > 0)
        {
            System.out.println("  " + ((TextView)view).getText());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); ++i)
            {
                printTexts(((ViewGroup)view).getChildAt(i));
            }
        }
    }
}
