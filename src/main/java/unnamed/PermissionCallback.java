/*
 * Receives the outcome of a permission request, with the permissions it covered.
 */
package unnamed;

public interface PermissionCallback {
    void onGranted(String[] permissions);

    void onDenied(String[] permissions);
}
