package biz.solvalor.winewoo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test: its name keeps it out of the suite): the app launched as its launcher
 * does against the stand-in API server, and a screenshot of the loaded dashboard written to
 * target/start.png. Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity_ activity = TestApp.start().get();
        TextView feed = (TextView) activity.findViewById(R.id.dashboard_feed_container).findViewById(R.id.dashboard_text);
        TextView top = (TextView) activity.findViewById(R.id.dashboard_top_selection_container).findViewById(R.id.dashboard_text);
        TestApp.waitFor(() -> feed.length() > 0 && top.length() > 0);
        TestApp.settle();

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Dashboard loaded from " + TestApp.api().url("/v1") + "; screenshot: target/start.png");
    }
}
