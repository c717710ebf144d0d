/*
 * Robolectric tests for the QR configuration screens reached from the login screen's QR icon.
 * generator() walks from login to the menu to one generator screen. generate() clicks generate,
 * reads the pixels of the popup's image, decodes them with ZXing's QRCodeReader and parses the
 * text as JSON, so each test checks the exact keys and values the code carries. Native graphics
 * mode makes bitmaps hold real pixels that ZXing can read. Missing fields are refused with a toast
 * and no popup.
 */
package com.dravatec.texicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravatec.uicontrol.IPEdit;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeTest extends AppDriver {
    /**
     * Each call opens a fresh login screen, then the QR menu, then the screen behind the given
     * button.
     */
    private <T extends Activity> T generator(int button, Class<T> cls) {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.iv_qrcode);
        QRConfigActivity menu = next(QRConfigActivity.class);
        click(menu, button);
        return next(cls);
    }

    private static PopupWindow popup() {
        // Null when no popup has been shown, which is how the refusal tests see that no code was
        // made.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Generates the code, reads it back from the popup's image and closes the popup. */
    private static JSONObject generate(Activity screen) throws Exception {
        click(screen, R.id.btn_generate);
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        // While the popup shows, the screen's window is dimmed to 0.4 alpha; after the dismiss,
        // idle() runs the pending work and alpha is back at 1.
        assertEquals(0.4f, screen.getWindow().getAttributes().alpha, 0);
        ImageView image = popup.getContentView().findViewById(R.id.iv_qrcode);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // getPixels fills ARGB ints row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        popup.dismiss();
        idle();
        assertEquals(1f, screen.getWindow().getAttributes().alpha, 0);
        return new JSONObject(text);
    }

    private static void backCloses(Activity screen) {
        click(screen, R.id.ib_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deviceSettingsCode() throws Exception {
        QRDeviceConfigActivity device = generator(R.id.btn_dev_cfg, QRDeviceConfigActivity.class);
        ((IPEdit) device.findViewById(R.id.et_ip)).setText("10.0.0.8");
        JSONObject json = generate(device);
        assertEquals("10.0.0.8", json.getString("dev_ip"));
        // Only the IP was typed; gateway and mask come from the screen's own values, and the JSON
        // holds exactly these three keys.
        assertEquals("192.168.168.1", json.getString("dev_gateway"));
        assertEquals("255.0.0.0", json.getString("dev_mask"));
        assertEquals(3, json.length());
        backCloses(device);
    }

    @Test
    public void serverSettingsCode() throws Exception {
        QRServerConfigActivity server = generator(R.id.btn_server_cfg, QRServerConfigActivity.class);
        ((IPEdit) server.findViewById(R.id.et_ip)).setText("10.0.0.2");
        type(server, R.id.et_devtype, "10001");
        // With the port still empty the generate click is refused and no popup is made.
        click(server, R.id.btn_generate);
        assertEquals("Enter the port", toast());
        assertNull(popup());
        type(server, R.id.et_port, "6608");
        JSONObject json = generate(server);
        assertEquals("10.0.0.2", json.getString("server_ip"));
        assertEquals("6608", json.getString("server_port"));
        assertEquals("10001", json.getString("dev_num"));
        backCloses(server);
    }

    @Test
    public void wifiSettingsCode() throws Exception {
        QRWIFIConfigActivity wifi = generator(R.id.btn_wifi_cfg, QRWIFIConfigActivity.class);
        type(wifi, R.id.et_name, "  ");
        click(wifi, R.id.btn_generate);
        assertEquals("Enter the Wi-Fi name", toast());
        assertNull(popup());
        // The name is trimmed before encoding, so " Vehicle 7 " becomes "Vehicle 7", and a name of
        // only spaces counts as empty.
        type(wifi, R.id.et_name, " Vehicle 7 ");
        type(wifi, R.id.et_password, "pass word");
        JSONObject json = generate(wifi);
        assertEquals("Vehicle 7", json.getString("wifi_name"));
        assertEquals("pass word", json.getString("wifi_password"));
        backCloses(wifi);
    }

    @Test
    public void menuBackCloses() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.iv_qrcode);
        backCloses(next(QRConfigActivity.class));
    }

    /** The text that a screen's layout shows first. */
    private static String shown(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Reads the first child of the layout root as a TextView, so it only fits layouts whose
        // root is a ViewGroup that starts with a title text.
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void layoutOnlyScreensOpen() {
        // These two screens are only checked to open and show their title.
        assertEquals("Camera management", shown(open(IPCManagerActivity.class)));
        assertEquals("Video encoding", shown(open(VideoEncodeActivity.class)));
    }
}
