package app.welvotix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.test.core.app.ApplicationProvider;
import apistub.ContentApiServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (./start): starts the content API replacement, gives the device its id, creates
 * the manifest's content providers and launches the app from the launcher intent, as a device would, lets it run for
 * start.seconds and writes what the screen shows to target/start/. It asserts nothing; it is not
 * one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is started before the app runs, so requests made while it launches reach it.
        // The finally stops it even when the launch throws.
        ContentApiServer server = ContentApiServer.start();
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        android.content.Context context = ApplicationProvider.getApplicationContext();
        // The device id is set before any provider or activity is created, since those may read it
        // as they start.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b7c9a41d3e860");
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // The package info gives null rather than an empty array when the manifest declares no
        // providers.
        if (providers != null) {
            for (ProviderInfo provider : providers) {
                // Each provider is created and registered under its manifest authority before the
                // launcher activity, as a device does.
                Robolectric.setupContentProvider(
                        Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            throw new IllegalStateException("The manifest has no launcher activity");
        }
        Class<? extends Activity> launcher;
        try {
            // A launcher named in the manifest but absent from the classpath surfaces here as
            // ClassNotFoundException.
            launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(launch.getComponent().getClassName() + " does not compile yet", e);
        }
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // This is 10 when start.seconds is unset or not a number. Each pass advances the looper
        // clock 100 ms, so 10 seconds gives 100 passes. The 20 ms real sleep lets other threads,
        // such as the server's, answer between passes.
        int seconds = Integer.getInteger("start.seconds", 10);
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Activity shown = activity;
        Intent next;
        // This follows every activity started in turn and gives each one second of looper time.
        // The one written is the last, which starts nothing further.
        while ((next = shadowOf(shown).getNextStartedActivity()) != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(cls, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        write(shown);
    }

    private static void write(Activity activity) throws Exception {
        File dir = new File("target/start");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            out.println(activity.getClass().getName());
            texts(root, out, "");
        }
        // Before layout the size is 0, and Bitmap.createBitmap throws for a zero width or height,
        // so 720 by 1280 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("The screen is in " + dir.getAbsolutePath());
    }

    private static void texts(View view, PrintWriter out, String indent) {
        // Invisible and gone views are left out together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        // A Compose root holds no child views for its content, so its text comes from the
        // semantics tree. The return skips its view children.
        if (view instanceof ViewRootForTest) {
            out.println(indent + name);
            semantics(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), out, indent + "  ");
            return;
        }
        // An empty TextView falls through to its content description, if it has one.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(indent + name + ": " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            out.println(indent + name + " [" + view.getContentDescription() + "]");
        } else {
            out.println(indent + name);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out, indent + "  ");
            }
        }
    }

    private static void semantics(SemanticsNode node, PrintWriter out, String indent) {
        // This is null when the node has no Text property. Only the first entry is written, and
        // children keep the parent's indent, so the list stays flat.
        List<?> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null && !text.isEmpty()) {
            out.println(indent + "Text: " + text.get(0));
        }
        for (SemanticsNode child : node.getChildren()) {
            semantics(child, out, indent);
        }
    }
}
