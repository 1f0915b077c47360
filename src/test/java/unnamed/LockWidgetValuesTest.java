package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;
import javax.microedition.khronos.opengles.GL10;

/** The lock-screen widgets show their values: the time/date widget shows the clock, the battery widget the level. */
@RunWith(RobolectricTestRunner.class)
public class LockWidgetValuesTest {
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> null);

    @Before
    public void setUp() {
        LockerApp.appContext = RuntimeEnvironment.getApplication();
        GlobalParams.widthScale = 1f;
    }

    /** Digit d of the widget's font is an image 10 + d wide, so a drawn number's width tells its digits. */
    private static void writeDigits(File dir) throws Exception {
        for (int d = 0; d < 10; d++) {
            ImageIO.write(new BufferedImage(10 + d, 20, BufferedImage.TYPE_INT_ARGB), "png", new File(dir, d + ".png"));
        }
    }

    private static void writeBin(File file, String json) throws Exception {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        out.writeUTF(json);
        out.close();
    }

    private static File widgetDir(String resId) {
        File dir = new File(AppPaths2.widgetDir + resId);
        dir.mkdirs();
        return dir;
    }

    @Test
    public void timeDateWidgetShowsTheCurrentHourAndMinute() throws Exception {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        File dir = widgetDir("clock");
        writeDigits(dir);
        String digits = "[\"0.png\",\"1.png\",\"2.png\",\"3.png\",\"4.png\",\"5.png\",\"6.png\",\"7.png\",\"8.png\",\"9.png\"]";
        writeBin(new File(dir, "clock.bin"), "{\"topDown\":true,\"x\":0,\"y\":100,\"width\":480,\"height\":100,"
                + "\"mContainerList\":[{\"mId\":7,\"mOrientation\":1,\"x\":240,\"y\":0,\"mAnchor\":17,\"mIds\":[1,2]}],"
                + "\"mEleList\":[{\"type\":1,\"srctype\":1,\"mId\":1,\"mGroupId\":7,\"mAlignByEleId\":2,\"mAlignSpace\":5,\"width\":10,\"height\":20,\"srcmdpi\":" + digits + ",\"srchdpi\":" + digits + "},"
                + "{\"type\":2,\"srctype\":1,\"mId\":2,\"mGroupId\":7,\"width\":10,\"height\":20,\"srcmdpi\":" + digits + ",\"srchdpi\":" + digits + "}]}");

        LockerScene widget = new LockerScene("clock.bin");
        widget.setResId("clock");
        int before = minuteOfDay(Calendar.getInstance());
        widget.runLoad(gl);
        widget.onStart2();
        int after = minuteOfDay(Calendar.getInstance());
        NumberElement2 hour = (NumberElement2) widget.findElement(1);
        NumberElement2 minute = (NumberElement2) widget.findElement(2);
        int shown = hour.getValue() * 60 + minute.getValue();
        assertTrue("shows " + shown + ", clock " + before, shown == before || shown == after);

        // drawing lays the two-digit numbers out side by side (10 + tens + 10 + ones wide), 5 apart
        GlCanvas canvas = new GlCanvas();
        for (int i = 0; i < 12; i++) {
            widget.drawElement(gl, canvas);
            widget.onStart2();
        }
        int h = hour.getValue(), m = minute.getValue();
        assertEquals(20 + h / 10 + h % 10, hour.width, 0.01f);
        assertEquals(20 + m / 10 + m % 10, minute.width, 0.01f);
        assertEquals(hour.x + hour.width + 5, minute.x, 0.01f);
    }

    private static int minuteOfDay(Calendar c) {
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    @Test
    public void batteryWidgetShowsTheBatteryLevel() throws Exception {
        writeBin(new File(widgetDir("battery"), "battery.bin"), "{\"topDown\":true,\"mode\":0,\"perent\":true,"
                + "\"fileName_BatteryLightning\":[\"\"],\"chargingnumber\":[{\"x\":100,\"y\":100,\"textSize\":20,\"colorFore\":-1}]}");
        BatteryWidget2 widget = new BatteryWidget2("battery.bin");
        widget.setResId("battery");
        widget.runLoad(gl);
        // the app's battery receiver (LockerApp, started by App) takes the level from the system's broadcast
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 42).putExtra("scale", 100));
        shadowOf(Looper.getMainLooper()).idle();
        widget.onStart2();
        widget.drawElement(gl, new GlCanvas());

        Field text = BatteryWidget2.class.getDeclaredField("text");
        text.setAccessible(true);
        float shown = ((TextLabel) text.get(widget)).getWidth();
        assertEquals(Math.ceil(ViewUtils.createPaint(-1, 20, false, false).measureText("42%")), shown, 0.01f);
    }

    @Test
    public void batteryWidgetOfType9509ShowsTheBatteryLevelInDigits() throws Exception {
        File dir = widgetDir("battery3");
        writeDigits(dir);
        // a one-frame battery sprite: header (one part), the part (image bat.png, one action of one frame), its image bat.sp
        FileOutputStream head = new FileOutputStream(new File(dir, "bat.bin"));
        head.write(1);
        head.close();
        DataOutputStream sp = new DataOutputStream(new FileOutputStream(new File(dir, "bat_0.bin")));
        sp.writeByte(0);
        sp.writeBoolean(false);
        sp.writeShort(1);
        sp.writeUTF("bat.png");
        sp.writeShort(0);
        sp.writeInt(1);
        sp.writeUTF("a");
        sp.writeInt(0);
        sp.writeInt(1);
        for (int i = 0; i < 2; i++) sp.writeFloat(0);
        sp.writeInt(0);
        sp.writeInt(8);
        for (int i = 0; i < 4; i++) sp.writeFloat(0);
        sp.writeInt(0);
        sp.writeInt(4);
        sp.close();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB), "png", new File(dir, "bat.sp"));
        String digits = "[\"0.png\",\"1.png\",\"2.png\",\"3.png\",\"4.png\",\"5.png\",\"6.png\",\"7.png\",\"8.png\",\"9.png\"]";
        writeBin(new File(dir, "battery3.bin"), "{\"topDown\":true,\"batteryVisible\":true,\"batteryFileName\":\"bat.bin\","
                + "\"batteryFrameCount\":1,\"batteryValueWidth\":10,\"batteryValueHeight\":20,"
                + "\"batteryValueFileName\":" + digits + ",\"batteryValueHdpiFileName\":" + digits + "}");
        LockScene scene = new LockScene();
        DiyButtonSprite widget = scene.createElement("battery3.bin", 9509);
        assertTrue(widget instanceof BatteryWidget);
        widget.setResId("battery3");
        scene.addElement(widget, gl);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 42).putExtra("scale", 100));
        shadowOf(Looper.getMainLooper()).idle();
        widget.onStart2();

        // digit d of the font is 10 + d wide: the digits drawn are 4 and 2
        final List<Integer> drawn = new ArrayList<Integer>();
        widget.drawElement(gl, new GlCanvas() {
            @Override
            public void drawTextureScaled(GL10 gl, GlTexture texture, float x, float y, float width, float height, float alpha) {
                drawn.add(texture.getWidth() - 10);
            }
        });
        assertEquals(Arrays.asList(4, 2), drawn);
    }
}
