package preload;

/**
 * Version and fallback notices of the native engines. No native engine is loaded in this build
 * (SelnoLinLib.isLoaded), so each reports version 0 and nobody listens for the fallback.
 */
public class PreLoadManager {

    private static final PreLoadManager INSTANCE = new PreLoadManager();

    public static PreLoadManager getInstance() {
        return INSTANCE;
    }

    public int getVersion(String engine) {
        return 0;
    }

    /**
     * Told when hardware decoding fell back to software.
     */
    public void notifyListener() {
    }
}
