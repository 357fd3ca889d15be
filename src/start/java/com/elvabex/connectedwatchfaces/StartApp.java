package com.elvabex.connectedwatchfaces;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import com.elvabex.connectedwatchfaces.config.CompanionConfigListenerService;
import com.elvabex.connectedwatchfaces.config.WearableConfigActivity;
import com.ustwo.clockwise.common.WatchMode;
import com.ustwo.clockwise.common.WatchShape;
import com.ustwo.clockwise.wearable.WatchFace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as the Wear system and the phone would: each watch face on a 400x400 round screen
 * at the current time, in interactive and ambient mode, the listener service, and both settings
 * screens. Writes a PNG of each under target/start and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private final File mOut = new File("target/start");

    @Test
    public void start() throws Exception {
        mOut.mkdirs();
        long now = System.currentTimeMillis();
        List<Class<? extends WatchFace>> faces = Arrays.asList(WatchFaceChrono.class,
                WatchFaceNova.class, WatchFacePulse.class, WatchFaceSphere.class, WatchFaceUltra.class);
        for (Class<? extends WatchFace> faceClass : faces) {
            WatchFace face = Robolectric.buildService(faceClass).create().get();
            face.layout(WatchShape.CIRCLE, 400, 400);
            face.setTime(now);
            writeFace(face, faceClass.getSimpleName() + "-interactive.png");
            face.setWatchMode(WatchMode.AMBIENT);
            writeFace(face, faceClass.getSimpleName() + "-ambient.png");
        }

        Robolectric.buildService(CompanionConfigListenerService.class).create();

        writeScreen(Robolectric.buildActivity(CompanionConfigActivity.class).setup().get(),
                "CompanionConfigActivity.png");
        writeScreen(Robolectric.buildActivity(WearableConfigActivity.class).setup().get(),
                "WearableConfigActivity.png");
    }

    private void writeFace(WatchFace face, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(face.getWidth(), face.getHeight(), Bitmap.Config.ARGB_8888);
        // A first frame starts the faces' animations, the frame half a second later is written.
        face.draw(new Canvas(bitmap));
        SystemClock.sleep(500);
        face.draw(new Canvas(bitmap));
        write(bitmap, name);
    }

    private void writeScreen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        write(bitmap, name);
    }

    private void write(Bitmap bitmap, String name) throws Exception {
        File file = new File(mOut, name);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("wrote " + file.getPath());
    }
}
