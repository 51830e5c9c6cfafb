package transport;

// Case table for switch statements over MessageType, indexed by ordinal.
public abstract class TypeSwitchMap {

    /**
     * ADS (ordinal 2) maps to case 1 and ERROR (ordinal 1) to case 2. UNKNOWN keeps 0, which
     * matches no case.
     */
    public static final int[] $SwitchMap$transport$MessageType = new int[MessageType.values().length];

    static {
        try {
            $SwitchMap$transport$MessageType[2] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$transport$MessageType[1] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
