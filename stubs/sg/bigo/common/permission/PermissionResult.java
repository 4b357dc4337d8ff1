/* Stands in for the maker's library class sg.bigo.common.permission.PermissionResult: one permission's answer. */
package sg.bigo.common.permission;

public final class PermissionResult {
    public final String name;
    public final boolean granted;

    public PermissionResult(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
