/*
 * Drives the face registration and verification screen end to end under Robolectric. Setup gives
 * user S2021002 an empty face_id, switches face checks on for group G0001, logs in, grants
 * permissions, fixes the device id and launches the face screen from the intent the binding screen
 * starts for a result. Each test feeds photos through photo(), which answers the camera request
 * with a JPEG and then runs the crop screen and returns its result, and use(), which presses the
 * use button and waits for a toast. The tests follow the screen title through capture, first and
 * second verification, and check the stored face_id and the result handed back to the binding
 * screen.
 */
package com.elmelia.callname.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.callname.R;
import com.elmelia.callname.my.faceutils.FaceCropActivity;
import com.elmelia.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** Face registration, then the two verifications, from the device binding screen of the my tab. */
@RunWith(RobolectricTestRunner.class)
public class FaceJobsTest extends AppTest {

    /**
     * Photo widths; the height is width * 3 / 2, so MINE gives a 16x24 bitmap and OTHER a 20x30
     * one.
     */
    private static final int MINE = 16;
    private static final int OTHER = 20;

    /**
     * binding is kept so the face screen's result can be delivered back to it in the same way the
     * system would.
     */
    private Activity binding;
    /**
     * The request that started the face screen; receiveResult on binding needs this same intent to
     * match the pending request.
     */
    private Intent faceIntent;
    private Activity face;

    /** 王芳 on her bound phone, with face checks on at her school; opens the face screen from the binding screen. */
    @Before
    public void openFaceScreen() throws Exception {
        JsonObject me = backend.store().find("users", "user_code", "S2021002");
        // An empty face_id makes the user start unregistered, so the face screen opens on the
        // capture step.
        me.addProperty("face_id", "");
        backend.store().find("groups", "pk_group", "G0001").addProperty("enable_face", 1);
        login("S2021002", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000002");
        binding = launch(new Intent(RuntimeEnvironment.getApplication(), BindingEquipmentAvtivity.class));
        // The face row shows only after the binding screen has loaded, so the click waits for it.
        await(() -> binding.findViewById(R.id.face_view).isShown());
        binding.findViewById(R.id.renlian).performClick();
        // getNextStartedActivityForResult consumes the recorded request; it is launched by hand
        // because Robolectric never starts activities on its own.
        faceIntent = shadowOf(binding).getNextStartedActivityForResult().intent;
        face = launch(faceIntent);
    }

    /**
     * Takes a photo (camera result, then the app's crop step). Bitmaps here carry no pixels, only
     * their size and history, so another face is a photo of another size.
     */
    private void photo(int size) throws Exception {
        photo(size, ExifInterface.ORIENTATION_NORMAL);
    }

    private void photo(int size, int orientation) throws Exception {
        face.findViewById(R.id.click_take_photo).performClick();
        Intent camera = shadowOf(face).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap picture = Bitmap.createBitmap(size, size * 3 / 2, Bitmap.Config.ARGB_8888);
        // The JPEG is written to the path the app put in EXTRA_OUTPUT, which is where a real
        // camera would save it.
        String path = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The orientation tag is added after compress, which writes no EXIF of its own;
        // saveAttributes rewrites the file with it.
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        // The data intent is null because with EXTRA_OUTPUT the picture is read from the file.
        shadowOf(face).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(face).getNextStartedActivityForResult().intent;
        assertEquals(FaceCropActivity.class.getName(), crop.getComponent().getClassName());
        // setup() runs the crop screen through create, start and resume; its result code and
        // intent are then passed back to the face screen.
        Activity cropper = Robolectric.buildActivity(FaceCropActivity.class, crop).setup().get();
        shadowOf(face).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private void use(String toast) throws Exception {
        face.findViewById(R.id.shiyong).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String title() {
        return ((TextView) face.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void faceIsRegisteredThenPassesBothVerifications() throws Exception {
        assertEquals(face.getString(R.string.caiji_verfication), title());
        photo(MINE);
        use("注册成功");
        // Registration is only confirmed once the backend row holds a non-empty face_id, and only
        // then does the title move to the first verification.
        await(() -> !"".equals(backend.store().find("users", "user_code", "S2021002").get("face_id").getAsString()));
        assertEquals(face.getString(R.string.first_verfication), title());
        photo(MINE);
        use("第一次验证通过");
        assertEquals(face.getString(R.string.second_verfication), title());
        photo(MINE);
        // The second verification passes with no toast checked here: the screen finishes and
        // reports success in its result intent.
        face.findViewById(R.id.shiyong).performClick();
        await(face::isFinishing);
        assertTrue(shadowOf(face).getResultIntent().getBooleanExtra("success", false));
        shadowOf(binding).receiveResult(faceIntent, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        assertEquals("人脸采集成功", ShadowToast.getTextOfLatestToast());
        assertEquals(binding.getString(R.string.already_caiji), ((TextView) binding.findViewById(R.id.renlian)).getText().toString());
    }

    @Test
    public void anotherFaceDoesNotPassVerification() throws Exception {
        photo(MINE);
        use("注册成功");
        // A failed check keeps the title at the first verification, so the next MINE photo is
        // still the first verification and passes.
        photo(OTHER);
        use("验证不通过");
        assertEquals(face.getString(R.string.first_verfication), title());
        photo(MINE);
        use("第一次验证通过");
        photo(OTHER);
        use("验证不通过");
        // A failure at the second verification leaves the screen open.
        assertTrue(!face.isFinishing());
    }

    /** A photo held sideways (EXIF: turn 90 degrees clockwise) is turned that way before it is shown and sent. */
    @Test
    public void aPortraitPhotoIsTurnedUpright() throws Exception {
        photo(MINE, ExifInterface.ORIENTATION_ROTATE_90);
        Bitmap shown = ((BitmapDrawable) ((ImageView) face.findViewById(R.id.face_image)).getDrawable()).getBitmap();
        // The shadow bitmap's description records the transforms applied to it, so the text shows
        // whether the rotation from the EXIF tag was made.
        assertTrue(shadowOf(shown).getDescription(), shadowOf(shown).getDescription().contains("rotate 90.0"));
    }
}
