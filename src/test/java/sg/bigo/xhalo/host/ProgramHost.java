package sg.bigo.xhalo.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.link.LinkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's host: `mvn -q test -Dtest=ProgramHost` boots the Application named in the manifest
 * as Android does, binds the app's own services (bindService creates a manifest service and hands
 * over its binder, for the app's own binds as for the host's), launches the launcher activity, lets
 * the main looper run, and for each screen it reaches prints the activity's class and visible texts
 * and writes a PNG of it under target/screens/.
 */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramHost {
    static final String APPLICATION = "sg.bigo.xhalo.iheima.MyApplication";
    static final int MAX_SCREENS = 8;

    /** Boots the manifest's Application; where that class is not in the build, says so and boots a plain one. */
    public static class Runner extends RobolectricTestRunner {
        static {
            // bindService, from the Application's onCreate as from the host, creates the manifest's
            // service and hands its onBind binder to the connection, as Android does.
            System.setProperty("robolectric.bindRealServices", "true");
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass, defaultInjector().bind(GlobalConfigProvider.class, Runner::globalConfig).build());
        }

        static Config globalConfig() {
            if (inBuild(APPLICATION)) {
                return new Config.Builder().build();
            }
            System.out.println("could not start " + APPLICATION + ": the class is not in the build");
            return new Config.Builder().setApplication(Application.class).build();
        }
    }

    /** One screen reached: the activity and the texts it shows. */
    public static class Screen {
        public final Activity activity;
        public final List<String> texts;

        Screen(Activity activity, List<String> texts) {
            this.activity = activity;
            this.texts = texts;
        }
    }

    @Test
    public void start() throws Exception {
        try (LinkServer server = startServers()) {
            run();
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    /** Starts the stand-in link server, file store, settings service and live-apply server on this machine and points the app's settings at them. */
    public static LinkServer startServers() throws java.io.IOException {
        LinkServer server = LinkServer.start();
        System.setProperty("sdk.link.port", String.valueOf(server.port()));
        System.setProperty("sdk.filestore.url", standin.filestore.FileStore.url());
        System.setProperty("sdk.settings.url", standin.settings.SettingsService.url());
        System.setProperty("sdk.liveapply.url", standin.liveapply.LiveApplyServer.url(server.area(standin.link.AuthTokens.class)::uidOf));
        return server;
    }

    /** Runs the program as the host does and returns the screens reached, in order. */
    public static List<Screen> run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        bindServices(app);
        idle(Duration.ofSeconds(1));
        List<Screen> screens = new ArrayList<>();
        Intent next = launchIntent(app);
        while (next != null && screens.size() < MAX_SCREENS) {
            String name = next.getComponent().getClassName();
            if (!inBuild(name)) {
                System.out.println("could not start " + name + ": the class is not in the build");
                break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            idle(Duration.ofSeconds(5));
            screens.add(show(activity, screens.size()));
            next = shadowOf(app).getNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        return screens;
    }

    static void bindServices(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        if (info.services == null) {
            return;
        }
        for (ServiceInfo si : info.services) {
            if (!inBuild(si.name)) {
                System.out.println("could not start " + si.name + ": the class is not in the build");
                continue;
            }
            ComponentName cn = new ComponentName(app.getPackageName(), si.name);
            app.bindService(new Intent().setComponent(cn), new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    System.out.println("service: " + name.getClassName());
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            }, Context.BIND_AUTO_CREATE);
        }
    }

    static Intent launchIntent(Application app) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            System.out.println("the manifest has no launcher activity");
            return null;
        }
        return main.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
    }

    public static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    public static Screen show(Activity activity, int index) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen " + index + ": " + activity.getClass().getName());
        for (String t : texts) {
            System.out.println("  " + t);
        }
        draw(root, index + "-" + activity.getClass().getSimpleName());
        return new Screen(activity, texts);
    }

    /** Writes a PNG of the view (a screen's or a dialog's window) as target/screens/NAME.png. */
    public static void draw(View root, String name) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  -> " + png.getPath());
    }

    static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    static boolean inBuild(String className) {
        try {
            Class.forName(className, false, ProgramHost.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
