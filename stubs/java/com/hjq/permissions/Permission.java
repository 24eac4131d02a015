// Stand-in for XXPermissions (com.hjq.permissions), written for this project.
package com.hjq.permissions;

public final class Permission {

    public static final String CAMERA = "android.permission.CAMERA";

    private Permission() {
    }
}
