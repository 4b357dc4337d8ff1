package sg.bigo.xhalolib.iheima.util;

public final class AppVersion2 {
    public int major;
    public int minor;
    public int patch;
    
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof AppVersion2)) {
            return false;
        }
        
        AppVersion2 rightOperand = (AppVersion2)o;
        return 
            this.major == rightOperand.major &&
            this.minor == rightOperand.minor &&
            this.patch == rightOperand.patch;
    }
    
    @Override
    public final int hashCode() {
        return 31 * (31 * major + minor) + patch;
    }
    
    @Override
    public final String toString() {
        // For example, 1, 2 and 3 give "1.2.3".
        return String.format("%d.%d.%d", major, minor, patch);
    }
}
