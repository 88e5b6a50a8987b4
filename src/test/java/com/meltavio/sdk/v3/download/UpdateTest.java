/*
 * Tests the update shown after init when the local server offers version 2: downloading a full
 * APK, applying a patch to the installed APK, the install intent, a forced update and a failed
 * download. Each test passes version, file, type and forced to AppStart.serve, then AppStart.agree
 * starts the game and waits for init, which leaves the update window on top. install() taps the
 * install button, checks the VIEW intent the app starts for a FileProvider content URI, and
 * returns the matching file in the app's files directory.
 */
package com.meltavio.sdk.v3.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.cocos.game.AppStart;
import com.cocos.game.TsToJavaBridge;
import com.meltavio.sdk.v3.login.HandV3LoginActivity;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newDataFolder() throws Exception {
        // each test has its own data folder; FileProvider keeps the first one it saw
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // setAccessible lets reflection read the field whatever its access. get(null) works
        // because the field is static, and clearing it makes the provider read its paths again for
        // this test's folder.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private File write(String name, byte[] bytes) throws Exception {
        // Each file gets a fresh temporary directory, so the same name used twice never clashes.
        File file = new File(Files.createTempDirectory("update").toFile(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static byte[] bytes(long seed) {
        // Returns 200000 pseudo-random bytes. The same seed always gives the same bytes, so
        // bytes(2) matches across tests, and different seeds give different content.
        byte[] b = new byte[200000];
        new Random(seed).nextBytes(b);
        return b;
    }

    /** Taps install and waits for the install intent; returns the file it names. */
    private File install() throws Exception {
        AppStart.click("hand_v3_update_install_bt");
        // serve empties AppStart.started, so the first entry is the intent started by this tap.
        assertTrue(AppStart.waitFor(() -> !AppStart.started.isEmpty()));
        Intent intent = AppStart.started.get(0);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The regex removes the last path segment, leaving the provider's authority and its files/
        // path; that segment is then looked up under getFilesDir.
        assertEquals("content://com.cocos.game.fileprovider/files/", intent.getData().toString().replaceAll("[^/]*$", ""));
        return new File(app.getFilesDir(), intent.getData().getLastPathSegment());
    }

    @Test
    public void updateDownloadsAndAsksToInstall() throws Exception {
        byte[] apk = bytes(2);
        AppStart.serve(2, write("game-2.apk", apk), 0, false);
        AppStart.agree();
        assertTrue(AppStart.texts().contains("检测到新版本：2"));
        // Without forcing, the close icon is shown. The installed file must match the served APK
        // byte for byte, and the progress bar must end at 100.
        assertEquals(View.VISIBLE, AppStart.find("hand_v3_update_close_iv").getVisibility());
        assertArrayEquals(apk, Files.readAllBytes(install().toPath()));
        assertEquals(100, ((ProgressBar) AppStart.find("hand_v3_update_pb")).getProgress());
        assertTrue(AppStart.texts().contains("后台下载"));
    }

    @Test
    public void patchIsAppliedToInstalledApk() throws Exception {
        byte[] oldApk = bytes(1);
        byte[] newApk = oldApk.clone();
        // The new APK equals the old one except for 3000 bytes replaced at offset 5000. Diff
        // writes a binary patch from old to new, and sourceDir points the app at the old file so
        // the patch is applied to it.
        System.arraycopy(bytes(3), 0, newApk, 5000, 3000);
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(oldApk, newApk, patch);
        app.getApplicationInfo().sourceDir = write("base.apk", oldApk).getPath();
        AppStart.serve(2, write("game-1-2.patch", patch.toByteArray()), 1, false);
        AppStart.agree();
        assertArrayEquals(newApk, Files.readAllBytes(install().toPath()));
    }

    @Test
    public void forcedUpdateRefusesOneLogin() throws Exception {
        AppStart.serve(2, write("game-2.apk", bytes(2)), 0, true);
        AppStart.agree();
        // A forced update hides the close icon. The first gameLogin is refused with a toast, and
        // the second opens the login activity.
        assertFalse(AppStart.find("hand_v3_update_close_iv").isShown());
        TsToJavaBridge.gameLogin();
        AppStart.settle();
        assertEquals("正在更新", ShadowToast.getTextOfLatestToast());
        TsToJavaBridge.gameLogin();
        AppStart.settle();
        assertTrue(AppStart.follow() instanceof HandV3LoginActivity);
    }

    @Test
    public void failedDownloadShowsErrorAndCloses() throws Exception {
        File apk = write("game-2.apk", bytes(2));
        AppStart.serve(2, apk, 0, false);
        AppStart.agree();
        // Deleting the served file before the tap makes the download fail. A failure toast
        // appears, the update window closes and no install intent is started.
        apk.delete();
        AppStart.click("hand_v3_update_install_bt");
        assertTrue(AppStart.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载失败"));
        assertFalse(AppStart.texts().contains("检测到新版本：2"));
        assertTrue(AppStart.started.isEmpty());
    }
}
