/*
 * A three-part version number compared field by field; equals and hashCode use the same three
 * fields, so equal versions always hash alike.
 */
package sg.bigo.xhalolib.iheima.util;

public final class AppVersion {
    public int major;
    public int minor;
    public int patch;
    
    @Override
    public final boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(o instanceof AppVersion)) {
            return false;
        }
        
        AppVersion rightOperand = (AppVersion)o;
        return 
            this.major == rightOperand.major &&
            this.minor == rightOperand.minor &&
            this.patch == rightOperand.patch;
    }
    
    @Override
    public final int hashCode() {
        // For example, version 1.2.3 hashes to 31 * (31 * 1 + 2) + 3 = 1026.
        return 31 * (31 * major + minor) + patch;
    }
    
    @Override
    public final String toString() {
        // For example, 1, 2 and 3 give "1.2.3".
        return String.format("%d.%d.%d", major, minor, patch);
    }
}
