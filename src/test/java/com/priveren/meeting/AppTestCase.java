package com.priveren.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.priveren.meeting.http.OkhttpMethod;
import com.priveren.meeting.login.view.LoginActivity;
import com.priveren.meeting.login.view.SplashActivity;
import com.priveren.meeting.mymeet.view.MyMeetActivity;
import com.priveren.meeting.mymeet.view.ImageActivity;
import com.priveren.meeting.mymeet.view.PdfActivity;
import com.priveren.meeting.utils.ConstantUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sun.net.httpserver.HttpServer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the app under Robolectric against the stand-in server, started on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** A server setting where nothing listens: every request fails. */
    protected static final String NOWHERE = "custm:http://127.0.0.1:1/kmhy/services/";

    protected Application app;
    protected HttpServer server;

    @Before
    public void startServerAndApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // utilcode, OkhttpMethod and EventBus keep singletons across the tests of one JVM.
        ((Map<?, ?>) field(SPUtils.class, "SP_UTILS_MAP").get(null)).clear();
        field(OkhttpMethod.class, "mInstance").set(null, null);
        field(EventBus.class, "defaultInstance").set(null, null);
        Utils.init(app);
        // the viewers' 2 s double-tap guards are static, and the clock restarts with each test
        field(PdfActivity.class, "clickTime").set(null, 0L);
        field(ImageActivity.class, "clickTime").set(null, 0L);
        deleteTree(new File(ConstantUtils.FILE_PATH));
        // A device has shared storage that the app may manage (PermitUtil checks it on API 30+).
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        server = StubServer.start(0, new File("stubs/server"));
        SPUtils.getInstance().put("net_url", "custm:http://127.0.0.1:" + server.getAddress().getPort() + "/kmhy/services/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    protected static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }

    /** The state a finished login leaves (LoginActivity), with a session the server knows. */
    protected void loggedIn() {
        SPUtils sp = SPUtils.getInstance();
        sp.put("isAgree", true);
        sp.put("isLogin", true);
        sp.put("flag", "Y");
        sp.put("userId", "1001");
        sp.put("userCode", "zhangsan");
        sp.put("usename", "张三");
        sp.put("sessionId", StubServer.session(server, "1001"));
    }

    /** Launches SplashActivity as the launcher does and lets its 2 s run. */
    protected SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return splash;
    }

    /** Starts the app after a finished login: the meetings screen. */
    protected MyMeetActivity startLoggedIn() {
        loggedIn();
        launch();
        return follow(MyMeetActivity.class);
    }

    /** Starts the activity that the app asked for last, which must be of the given class. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Class<T> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    protected void click(View v) {
        assertNotNull(v);
        v.performClick();
        idle();
    }

    protected static void type(EditText e, String text) {
        e.setText(text);
    }

    /** ToastUtils shows its own view; its text is in android.R.id.message. */
    protected static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        TextView tv = t.getView().findViewById(android.R.id.message);
        return tv == null ? null : tv.getText().toString();
    }

    /** Logs in through the login screen; returns the activity the login started. */
    protected Activity logIn(LoginActivity login, String user, String password) {
        type(login.findViewById(R.id.et_name), user);
        type(login.findViewById(R.id.et_password), password);
        click(login.findViewById(R.id.rl_agree));
        click(login.findViewById(R.id.tv_login));
        waitFor("login reply", () -> login.isFinishing() || lastToast() != null);
        return login;
    }

    /** The fragment on top of a fragment activity's stack. */
    protected static Fragment topFragment(FragmentActivity a) {
        List<Fragment> fs = a.getSupportFragmentManager().getFragments();
        for (int i = fs.size() - 1; i >= 0; i--) {
            if (!fs.get(i).isHidden() && fs.get(i).getView() != null) return fs.get(i);
        }
        return null;
    }

    protected static RecyclerView recycler(View root, int id) {
        RecyclerView r = root.findViewById(id);
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, 1080, r.getMeasuredHeight());
        return r;
    }

    /** The row view of a list's position, laid out so that its children can be clicked. */
    protected static View row(RecyclerView r, int position) {
        r.scrollToPosition(position);
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, 1080, r.getMeasuredHeight());
        RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A vertical drag across a view, e.g. the pull-to-refresh layout (negative: up). */
    protected void drag(View v, int dy) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** Waits until the app's requests are answered and their replies handled (screens load in parallel). */
    protected void settle() {
        try {
            Dispatcher d = ((OkHttpClient) field(OkhttpMethod.class, "mOkHttpClient").get(OkhttpMethod.getInstance(app))).dispatcher();
            do {
                waitFor("replies", () -> d.runningCallsCount() == 0);
                idle();
            } while (d.runningCallsCount() > 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Pushes a paged list (inside R.id.first_smart) up from its bottom: the next page loads. */
    protected void loadMore(View screen, int list) {
        settle();
        recycler(screen, list); // the whole list laid out: it can't scroll further
        SmartRefreshLayout smart = screen.findViewById(R.id.first_smart);
        drag(smart, -200);
        waitFor("next page", () -> smart.getState() == RefreshState.None);
        settle();
    }

    /** Every visible text under a view, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
