/*
 * Walks through what a using app does: it loads the ad unit for slot 0, asks whether the trial is
 * over, refreshes the remote config when an HTTP proxy is set, and renders one wallpaper frame to
 * a PNG under target. It prints its results instead of asserting, so it fails only on exceptions.
 */
package com.garleria.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A using app's part, run under Robolectric: mvn -q test -Dtest=Example (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AdProvider.AdChainBase ad = new PluginLoader().load(context, 0);
        // index is protected, and this class shares the package, so it can read the field.
        System.out.println("ad slot 0: " + ad.getClass().getName() + ", index " + ad.index);
        System.out.println("trial over: " + DateStamp.isTrialOver(context));

        // The remote config, when the proxy settings point the upload at the config stand-in.
        if (System.getProperty("http.proxyHost") != null) {
            RemoteConfig config = RemoteConfig.getInstance(context);
            CountDownLatch answered = new CountDownLatch(1);
            config.addStateListener(state -> {
                System.out.println("config answer: version " + state.getVersion());
                answered.countDown();
            });
            config.onRefresh();
            // await returns false after 20 seconds without an answer instead of throwing.
            System.out.println(answered.await(20, TimeUnit.SECONDS) ? "config refreshed" : "no config answer");
        }

        ParticleContainer wallpaper = new ParticleContainer();
        wallpaper.setup(context, 1080, 1920);
        // The 1080 by 1920 frame matches the size given to setup, so the layers fill it.
        Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        wallpaper.draw(new Canvas(frame), false, 150);
        File png = new File("target/wallpaper-frame.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wallpaper frame: " + png.getAbsolutePath());
    }
}
