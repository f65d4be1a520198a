/*
 * Boots the app against the test server and waits for the five tab titles and more than twelve
 * visible texts. It then prints those texts and saves the drawn screen as a PNG.
 */
package com.calranix.sports;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/** The app's start (README): the home page from the stand-in, its texts printed and a PNG written. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void homePageShowsTabsAndFeed() throws Exception {
        for (String tab : new String[]{"24体育", "头条", "比赛", "数据", "我的"}) view(tab);
        waitUntil(() -> texts().size() > 12);
        System.out.println("Screen texts: " + texts());
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the test's working directory, and the target folder must already
        // exist. NATIVE graphics mode makes the draw produce real pixels.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(texts().toString(), texts().size() > 12);
    }
}
