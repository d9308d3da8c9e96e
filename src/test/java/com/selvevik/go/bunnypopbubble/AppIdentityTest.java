/*
 * Checks that the manifest Robolectric loads matches the build's application id, version code and
 * version name. It also checks that the app both requests and declares its C2D_MESSAGE permission,
 * with signature protection.
 */
package com.selvevik.go.bunnypopbubble;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppIdentityTest {

    @Test
    public void manifestAgreesWithBuildConfigAndDeclaresItsMessagePermission() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Without GET_PERMISSIONS, requestedPermissions comes back null and the contains check
        // below would throw.
        PackageInfo info = pm.getPackageInfo(BuildConfig.APPLICATION_ID, PackageManager.GET_PERMISSIONS);
        assertEquals(BuildConfig.VERSION_CODE, info.versionCode);
        assertEquals(BuildConfig.VERSION_NAME, info.versionName);
        assertTrue(Arrays.asList(info.requestedPermissions).contains(Manifest.permission.C2D_MESSAGE));
        // getPermissionInfo throws NameNotFoundException if the permission is not declared, which
        // fails the test.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE,
                pm.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0).protectionLevel);
    }
}
