/*
 * Both calls ask only about RoleManager.ROLE_HOME; isRoleHeld is true only when the calling app
 * itself holds that role.
 */
package unnamed;

import android.app.role.RoleManager;

/**
 * Asks the RoleManager about the home role.
 */
public final class RoleHelper {
    public static boolean isRoleAvailable(RoleManager roleManager) {
        return roleManager.isRoleAvailable(RoleManager.ROLE_HOME);
    }

    public static boolean isRoleHeld(RoleManager roleManager) {
        return roleManager.isRoleHeld(RoleManager.ROLE_HOME);
    }
}
