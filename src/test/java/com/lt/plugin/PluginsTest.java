package com.lt.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.ImageButton;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lt.plugin.qmf.AlipayMiniProgramCallbackActivity;
import com.lt.plugin.qmf.Qmf;
import com.lt.plugin.scan.QrActivity;
import com.lt.plugin.scan.Scan;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.qrcode.a.f;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lt.plugin")
public class PluginsTest {

    // The purchase check answers "bought" where a test asks for it.
    @Implements(CallbackHelper.class)
    public static class Bought {
        @Implementation
        protected static boolean isPluginEnabled(int plugin) {
            return true;
        }
    }

    private final List<String> results = new ArrayList<>();
    private final PluginCallback callback = (code, message, data) -> results.add(code + " " + message + " " + data);
    private final PluginActivity host = Robolectric.buildActivity(PluginActivity.class).setup().get();
    private final Qmf qmf = new Qmf();

    private String lastResult() {
        shadowOf(Looper.getMainLooper()).idle();
        return results.get(results.size() - 1);
    }

    private Intent pay(String order) throws Exception {
        qmf.pay(new JSONObject(order), host, callback);
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void payCreatesTheOrderOnTheServerThenPaysOnItsChannel() throws Exception {
        HttpServer server = QmfServer.start(0);
        System.setProperty("lt.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
        assertEquals("TNA1", pay("{channel: 3, orderid: 'A1', amount: 9.5}").getStringExtra("tn"));
        Intent payApp = pay("{channel: 0, orderid: 'A2', amount: 9.5}");
        assertEquals("01", payApp.getStringExtra("channel"));
        assertEquals("A2", new JSONObject(payApp.getStringExtra("data")).getString("orderid"));
        pay("{channel: 1, orderid: 'A3', amount: 0}");
        assertEquals("60 The amount must be above 0 null", lastResult());
        server.stop(0);
        pay("{channel: 1, orderid: 'A4', amount: 1}");
        assertEquals("60 网络错误，请重试！ null", lastResult());
    }

    @Test
    public void wxPayAnswersOnceFromThePayAppsBroadcast() throws Exception {
        Intent answer = new Intent(host.getPackageName() + ".WX_PAY_RESP").putExtra("k_SUCCESS", true);
        qmf.wxPay(new JSONObject("{appPayRequest: '{}'}"), host, callback);
        host.sendBroadcast(answer);
        assertEquals("0 null null", lastResult());
        host.sendBroadcast(answer);
        lastResult();
        assertEquals(1, results.size());
        qmf.wxPay(new JSONObject("{appPayRequest: '{}'}"), host, callback);
        host.sendBroadcast(answer.putExtra("k_SUCCESS", false).putExtra("k_MESSAGE", "cancelled"));
        assertEquals("100 cancelled null", lastResult());
    }

    private AlipayMiniProgramCallbackActivity openLink(String link) throws Exception {
        return Robolectric.buildActivity(AlipayMiniProgramCallbackActivity.class, Intent.parseUri(link, 0)).setup().get();
    }

    @Test
    public void aliPayAnswersFromTheLinkIntoTheCallbackActivity() throws Exception {
        qmf.aliPay(new JSONObject("{appPayRequest: '{}'}"), host, callback);
        assertEquals("04", shadowOf(host).getNextStartedActivity().getStringExtra("channel"));
        assertTrue(openLink("ltqmf://pay?errCode=0000").isFinishing());
        assertEquals("0  ", lastResult());
        qmf.aliPay(new JSONObject("{appPayRequest: '{}'}"), host, callback);
        openLink("ltqmf://pay?errCode=6001&errStr=cancelled");
        assertEquals("1 6001:cancelled null", lastResult());
    }

    @Test
    public void unionPayAnswersFromTheWalletsResult() throws Exception {
        qmf.unionPay(new JSONObject("{tn: 'TN1'}"), host, callback);
        Intent wallet = shadowOf(host).getNextStartedActivity();
        shadowOf(host).receiveResult(wallet, -1, new Intent().putExtra("pay_result", "success"));
        assertEquals("0  null", lastResult());
        qmf.unionPay(new JSONObject("{tn: 'TN1', seType: '02'}"), host, callback);
        wallet = shadowOf(host).getNextStartedActivity();
        assertEquals("02", wallet.getStringExtra("seType"));
        shadowOf(host).receiveResult(wallet, -1, new Intent().putExtra("pay_result", "fail"));
        assertEquals("1  null", lastResult());
    }

    @Test
    public void payRequestsWithoutTheirDataEndWithCode10() throws Exception {
        qmf.wxPay(new JSONObject(), host, callback);
        qmf.aliPay(new JSONObject(), host, callback);
        qmf.unionPay(new JSONObject(), host, callback);
        assertEquals("[10 Missing Parameter appPayRequest null, 10 Missing Parameter appPayRequest null, "
                + "10 Missing Parameter tn null]", results.toString());
    }

    @Test
    public void seInfoAnswersFromThePhonesMaker() {
        ShadowBuild.setManufacturer("samsung");
        qmf.seInfo(null, host, callback);
        assertEquals("0  {seType=02}", lastResult());
        ShadowBuild.setManufacturer("Google");
        qmf.seInfo(null, host, callback);
        assertEquals("1 01:No SE pay on Google null", lastResult());
    }

    @Test
    public void unionPayAppInstalledAsksThePackageManager() {
        qmf.unionPayAppInstalled(null, host, callback);
        shadowOf(host.getPackageManager()).addPackage("com.unionpay");
        qmf.unionPayAppInstalled(null, host, callback);
        assertEquals("[0  {installed=false}, 0  {installed=true}]", results.toString());
    }

    private static int[] qr(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) pixels[i] = code.get(i % width, i / width) ? Color.BLACK : Color.WHITE;
        return pixels;
    }

    private void startScan(String albumText, int permission) {
        new Scan().startScan(host, results::add, (screen, callback) -> callback.onResult(albumText));
        shadowOf(host).getNextStartedActivity(); // the permission request
        host.onRequestPermissionsResult(1, null, new int[]{permission}); // Android's answer
    }

    private static QrActivity screen(Intent intent) {
        return Robolectric.buildActivity(QrActivity.class, intent).setup().get();
    }

    @Test
    public void withoutThePurchaseScanIsUnavailable() {
        new Scan().startScan(host, results::add, null);
        assertEquals("scan is not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("", new Scan().decodeQrBitmap(host, null));
    }

    @Test
    @Config(shadows = Bought.class)
    public void startScanHandsTheScreensTextToTheHost() {
        startScan("album text", 0);
        Intent started = shadowOf(host).getNextStartedActivity();
        QrActivity screen = screen(started);
        screen.findViewById(R.id.qr_album).performClick();
        shadowOf(host).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("[album text]", results.toString());
        startScan(null, -1);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    @Config(shadows = Bought.class)
    public void qrScreenReadsTheCameraAndHandlesItsControls() throws Exception {
        screen(null);
        assertEquals(host.getString(R.string.scan_qr_error), ShadowToast.getTextOfLatestToast());
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        QrActivity screen = screen(null);
        Field field = f.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(screen.findViewById(R.id.zxingview));
        ImageButton light = screen.findViewById(R.id.btn_light);
        light.performClick();
        assertEquals("torch", camera.getParameters().getFlashMode());
        assertEquals(R.drawable.scan_ic_light_on, shadowOf(light.getDrawable()).getCreatedFromResId());
        light.performClick();
        assertEquals("off", camera.getParameters().getFlashMode());
        startScan("", 0);
        screen.findViewById(R.id.qr_album).performClick();
        assertEquals(host.getString(R.string.scan_qr_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        int[] pixels = qr("frame text", size.width, size.height);
        byte[] frame = new byte[pixels.length * 3 / 2];
        for (int i = 0; i < pixels.length; i++) frame[i] = (byte) pixels[i]; // NV21: the luminance first
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals("frame text", shadowOf(screen).getResultIntent().getStringExtra("k_result"));
        assertTrue(screen.isFinishing());
        screen = screen(null);
        screen.findViewById(R.id.nav_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(shadows = Bought.class)
    public void decodeQrBitmapReadsThePicture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(qr("picture text", 200, 200), 200, 200, Bitmap.Config.ARGB_8888);
        assertEquals("picture text", new Scan().decodeQrBitmap(host, bitmap));
    }
}
