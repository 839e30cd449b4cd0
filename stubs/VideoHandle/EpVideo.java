// Stand-in for EpMedia's EpVideo (package VideoHandle): one input clip.
package VideoHandle;

public class EpVideo {
    final String path;

    public EpVideo(String path) {
        this.path = path;
    }
}
