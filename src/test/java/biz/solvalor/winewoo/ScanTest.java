/*
 * Robolectric tests of scanning a wine label. LabelCamera stands in for the device camera and
 * hands back a prepared JPEG. The scan helpers start the app, tap the dashboard's scan card, put a
 * plain JPEG of the chosen colour in LabelCamera.jpeg and tap the centre overlay to take the
 * picture. The app's recognition then opens a wine sheet or shows a dialog. Other tests cut the
 * network to save a pending scan, or store pending scans directly, then check the menu count,
 * removal and a new scan from the saved image.
 */
package biz.solvalor.winewoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import biz.solvalor.winewoo.database.DatabaseManager_;
import biz.solvalor.winewoo.fragments.PendingScanFragment;
import biz.solvalor.winewoo.fragments.WineSheetFragment;
import biz.solvalor.winewoo.models.Module;
import biz.solvalor.winewoo.models.PendingScan;

/** Scanning a label with the camera, pending scans kept offline and scanned again later. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScanTest.LabelCamera.class)
public class ScanTest {

    /** Label colour of the vintage V101, the only vintage of wine W1 (api-seed.json). */
    private static final int LES_PINS = 0x002850;
    /** A colour far from every seeded label. */
    private static final int UNKNOWN = 0xff0000;

    /**
     * The camera in front of a label: Robolectric's ShadowCamera hands an empty JPEG to takePicture;
     * this one hands the JPEG of what it sees, on the looper of the thread that opened it, as a device does.
     */
    @Implements(Camera.class)
    public static class LabelCamera extends ShadowCamera {
        /**
         * Static and shared by every camera opened. It holds whatever scan last set, so it must be
         * set before the shutter is tapped.
         */
        static byte[] jpeg;
        /**
         * The real Camera object, handed back to the callback as a device would pass it.
         */
        @RealObject
        Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
            // Posting instead of calling directly means the callback runs after takePicture
            // returns, on the looper of the thread that called it.
            new Handler(Looper.myLooper()).post(() -> jpegCallback.onPictureTaken(jpeg, camera));
        }
    }

    @Test
    public void scanOfAKnownLabelOpensItsWineSheet() throws Exception {
        MainActivity_ activity = scan(LES_PINS);

        TestApp.waitFor(() -> activity.getCurrentFragment() instanceof WineSheetFragment);
    }

    @Test
    public void scanOfAnUnknownPictureSaysNoWineFound() throws Exception {
        MainActivity_ activity = scan(UNKNOWN);

        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog's whole view tree is searched, because its title is one of several texts
        // there.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(activity.getString(R.string.no_wine_founded_title)));
    }

    @Test
    public void offlineScanIsSavedAsAPendingScanShownInTheMenu() throws Exception {
        MainActivity_ activity = TestApp.start().get();
        // With no active network, the app takes the scan as offline and offers to keep it.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        scan(activity, LES_PINS);

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.check_connection_title)));
        // The positive button of the check-connection dialog keeps the scan, and settle lets the
        // save finish.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestApp.settle();

        List<PendingScan> scans = DatabaseManager_.getInstance_(activity).getAll(PendingScan.class);
        assertEquals(1, scans.size());
        // The saved image file must hold the picture's bytes, not an empty file.
        assertTrue(new File(scans.get(0).getImagePath()).length() > 0);
        assertEquals(1, menuRows(activity, Module.ModuleType.PENDING_SCAN).size());
        // The menu row's title carries the pending count in brackets: one saved scan gives " (1)".
        assertEquals(activity.getString(R.string.pending_scan_title) + " (1)", menuRows(activity, Module.ModuleType.PENDING_SCAN).get(0).getTitle());
    }

    @Test
    public void pendingScansAreListedRemovedAndScannedAgain() throws Exception {
        MainActivity_ activity = TestApp.start().get();
        // Two scans kept earlier while offline; the app tells its menu as it does after a save.
        String[] paths = {pendingScan(activity, "1"), pendingScan(activity, "2")};
        // The scans are stored directly, so the menu learns about them only from this call.
        activity.onPendingScanCreated();

        ListView menu = (ListView) activity.findViewById(R.id.menu_list_view);
        // Finds the position of the pending-scan row among all the menu's rows and uses it as both
        // position and id for the click.
        int row = menuRows(activity, null).indexOf(menuRows(activity, Module.ModuleType.PENDING_SCAN).get(0));
        menu.performItemClick(menu.getChildAt(row), row, row);
        TestApp.settle();
        assertTrue(activity.getCurrentFragment() instanceof PendingScanFragment);
        ListView list = activity.getCurrentFragment().getView().findViewById(R.id.search_list_view);
        assertEquals(2, list.getChildCount());

        // A long click on the second row, then that row's remove button, removes the scan with id
        // "2".
        list.getChildAt(1).performLongClick();
        list.getChildAt(1).findViewById(R.id.pending_remove_btn).performClick();
        TestApp.settle();
        assertEquals(1, list.getChildCount());
        // Removing deletes the image file as well as the database row, and the menu count drops to
        // 1.
        assertFalse(new File(paths[1]).exists());
        assertEquals(1, DatabaseManager_.getInstance_(activity).getCount(PendingScan.class));
        assertEquals(activity.getString(R.string.pending_scan_title) + " (1)", menuRows(activity, Module.ModuleType.PENDING_SCAN).get(0).getTitle());

        // The kept scan holds the known label's image, so tapping it scans that image again and
        // opens the wine sheet.
        list.getChildAt(0).performClick();
        TestApp.waitFor(() -> activity.getCurrentFragment() instanceof WineSheetFragment);
    }

    /** Starts the app, opens the scanner from the dashboard's scan card and takes a picture of a label of that colour. */
    private static MainActivity_ scan(int rgb) throws Exception {
        MainActivity_ activity = TestApp.start().get();
        scan(activity, rgb);
        return activity;
    }

    private static void scan(MainActivity_ activity, int rgb) throws Exception {
        // The scan card opens the scanner. The picture is set after it opens and before the centre
        // overlay, which takes the picture, is tapped.
        activity.findViewById(R.id.dashboard_scan_container).performClick();
        TestApp.settle();
        LabelCamera.jpeg = jpeg(rgb);
        activity.findViewById(R.id.search_overlay_center).performClick();
        TestApp.settle();
    }

    /** A picture of a plain label of that colour, as a camera gives it. */
    private static byte[] jpeg(int rgb) throws Exception {
        // A 120 by 160 image filled with one colour, written as JPEG as a camera would deliver it.
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 120, 160);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Stores a pending scan of the Les Pins label as the app keeps one, and returns its image path. */
    private static String pendingScan(Context context, String id) throws Exception {
        // The folder is named after the PendingScan class, under the app's files directory. mkdirs
        // leaves an existing folder in place.
        File dir = new File(context.getFilesDir(), PendingScan.class.getName());
        dir.mkdirs();
        File file = new File(dir, id + ".jpg");
        Files.write(file.toPath(), jpeg(LES_PINS));
        PendingScan scan = new PendingScan();
        // The id is also the image's file name, so ids "1" and "2" give 1.jpg and 2.jpg.
        scan.setId(id);
        scan.setDate(new Date());
        scan.setImagePath(file.getPath());
        DatabaseManager_.getInstance_(context).createOrUpdateObject(scan, PendingScan.class);
        return file.getPath();
    }

    /** The menu's rows of that type (all rows when null). */
    private static List<Module> menuRows(MainActivity_ activity, Module.ModuleType type) {
        ListView menu = (ListView) activity.findViewById(R.id.menu_list_view);
        List<Module> rows = new ArrayList<>();
        // Reads the adapter, not the child views, so rows scrolled out of sight are still counted.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Module module = (Module) menu.getAdapter().getItem(i);
            if (type == null || module.getType() == type) {
                rows.add(module);
            }
        }
        return rows;
    }

    /**
     * Depth-first walk that gathers the text of each TextView. Buttons extend TextView, so their
     * labels are included.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
