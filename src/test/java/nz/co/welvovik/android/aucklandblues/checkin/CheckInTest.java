/*
 * Switches a homescreen match to live, puts the user at Eden Park and enters CheckInActivity
 * through the home tab's button, then drives its two-option dialog. A new photo goes to the camera
 * as a file Uri. That Uri is what the post activity receives, even after check in is recreated,
 * while a cancelled capture starts nothing. A picked image's content Uri is posted as well: the
 * poster reads a generated JPEG, sends the message and photo to the test server, and its OK result
 * closes check in.
 */
package nz.co.welvovik.android.aucklandblues.checkin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import nz.co.welvovik.android.aucklandblues.ApiServerRule;
import nz.co.welvovik.android.aucklandblues.Home;
import nz.co.welvovik.android.aucklandblues.MainActivity;
import nz.co.welvovik.android.aucklandblues.R;
import nz.co.welvovik.android.aucklandblues.utils.FacebookPostPhotoActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private ActivityController<CheckInActivity> controller;
    private CheckInActivity checkIn;

    /** A live Blues home match, the user at Eden Park: the home tab's button checks in. */
    @Before
    public void open() throws Exception {
        // Only the quoted value is replaced, so other text that contains the same letters is left
        // alone.
        api.write("homescreen.json", api.read("homescreen.json").replace("\"Pre\"", "\"Live\""));
        MainActivity main = Home.start();
        Location here = new Location("gps");
        here.setLatitude(MainActivity.EDEN_PARK_LATITUDE);
        here.setLongitude(MainActivity.EDEN_PARK_LONGITUDE);
        // A fix at the app's own Eden Park constants is passed straight to locationUpdated.
        main.locationUpdated(here);
        Intent intent = Home.click(main, R.id.buy_button, CheckInActivity.class);
        // The activity is built from the intent the home button started, so it gets the same
        // extras.
        controller = Robolectric.buildActivity(CheckInActivity.class, intent).setup();
        checkIn = controller.get();
        // Android hands a target-19 app's file:// camera Uri to the media scanner, which Robolectric
        // lacks; from target 30 on the Uri goes out as the app made it.
        checkIn.getApplicationInfo().targetSdkVersion = 30;
    }

    /** Taps check in, chooses an option of the dialog and returns the intent it started. */
    private Intent choose(int option) {
        checkIn.findViewById(R.id.checkin_button).performClick();
        // Idling runs the pending fragment transaction, so the dialog fragment exists before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checkIn.getSupportFragmentManager().findFragmentByTag("dialog") instanceof StaticListDialogFragment);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Check in options", shadowOf(dialog).getTitle());
        assertArrayEquals(new String[] {"Check in with new photo", "Check in with existing photo"},
                shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(option);
        // Idles again so work posted by the item click finishes before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(checkIn).getNextStartedActivity();
    }

    private static Uri postedPhoto(Intent post) {
        assertEquals(FacebookPostPhotoActivity.class.getName(), post.getComponent().getClassName());
        return post.getParcelableExtra(CheckInActivity.BITMAP_URI_KEY);
    }

    @Test
    public void newPhotoGoesToThePostUnlessCancelled() {
        Intent camera = choose(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("file", photo.getScheme());
        // receiveResult matches this intent to the request that started it, so it must be the
        // intent check in actually started.
        shadowOf(checkIn).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(photo, postedPhoto(shadowOf(checkIn).getNextStartedActivity()));

        shadowOf(checkIn).receiveResult(choose(0), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(checkIn).getNextStartedActivity());
        assertFalse(checkIn.isFinishing());
    }

    @Test
    public void photoTakenWhileCheckInWasRecreatedIsStillPosted() {
        Intent camera = choose(0);
        // recreate destroys the activity and rebuilds it from saved state. The camera Uri must
        // survive in that state for the later result to post it.
        checkIn = controller.recreate().get();
        shadowOf(checkIn).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), postedPhoto(shadowOf(checkIn).getNextStartedActivity()));
    }

    @Test
    public void pickedImageIsPostedWithTheMessageThenCheckInCloses() throws Exception {
        Intent picker = choose(1);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // The content Uri is arbitrary: the poster reads it through the stream registered below.
        Uri image = Uri.parse("content://gallery.example/images/7");
        shadowOf(checkIn).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
        Intent post = shadowOf(checkIn).getNextStartedActivity();
        assertEquals(image, postedPhoto(post));

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 8x8 JPEG is encoded with ImageIO so the poster has bytes it can decode. Its size
        // is later compared with the byte count the server recorded.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        shadowOf(checkIn.getContentResolver())
                .registerInputStreamSupplier(image, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        FacebookPostPhotoActivity poster = Robolectric.buildActivity(FacebookPostPhotoActivity.class, post).setup().get();
        ((EditText) poster.findViewById(R.id.post_photo_message)).setText("Go the Blues");
        poster.findViewById(R.id.post_photo_button).performClick();
        // The upload runs asynchronously, so waitFor polls until the poster finishes.
        ApiServerRule.waitFor(poster::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(poster).getResultCode());
        JSONObject posted = new JSONObject(api.read("checkin.posted").trim());
        assertEquals("Go the Blues", posted.getString("message"));
        assertEquals(jpeg.size(), posted.getJSONObject("photo").getInt("bytes"));

        // The poster's OK result comes back to check in through the post intent, and check in must
        // then finish.
        shadowOf(checkIn).receiveResult(post, Activity.RESULT_OK, null);
        assertTrue(checkIn.isFinishing());
    }
}
