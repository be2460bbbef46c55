/*
 * Resolves the launcher entry through the package manager, builds that activity with Robolectric,
 * and checks that the login fields are on screen. It then lays out and draws the window into a
 * bitmap and writes it as a PNG.
 */
package com.ralterix.digitalbtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.ralterix.digitalbtc.App_Activity.Martino_LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does: the launcher activity from the manifest, through the
 * Application. Also the README's start command, which saves the first screen as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherOpensLoginWithItsFieldsAndSavesScreenshot() throws Exception {
        // setPackage limits resolution to this app's own launcher activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.ralterix.digitalbtc");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(Martino_LoginActivity.class.getName(), info.activityInfo.name);
        // Robolectric creates the Application class named in the manifest, so its onCreate has run
        // before the login screen is built.
        assertTrue(RuntimeEnvironment.getApplication() instanceof Martino_Application);

        Activity login = Robolectric.buildActivity(Martino_LoginActivity.class, launch).setup().get();
        EditText email = login.findViewById(R.id.emailInput);
        EditText password = login.findViewById(R.id.passwordInput);
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window.
        assertTrue(email.isShown() && password.isShown());
        assertTrue(login.findViewById(R.id.loginBtn).isShown() && login.findViewById(R.id.googleLoginBtn).isShown());

        View decor = login.getWindow().getDecorView();
        // Robolectric gives no real screen size, so the window is measured and laid out at exactly
        // 480 by 800 to match the bitmap; the NATIVE graphics mode is what lets draw produce real
        // pixels.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The start.shot system property overrides the path, and FileOutputStream does not create
        // missing folders, so the parent directory must exist.
        File out = new File(System.getProperty("start.shot", "target/start-screen.png"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 has no effect.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("first screen saved to " + out.getAbsolutePath());
    }
}
