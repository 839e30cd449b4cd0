// Stand-in for EpMedia's OnEditorListener (package VideoHandle), as MergeVideo uses it.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
