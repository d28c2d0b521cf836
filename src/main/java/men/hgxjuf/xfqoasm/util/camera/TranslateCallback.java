/*
 * Translator calls exactly one of these per picture request, on the UI thread.
 */
package men.hgxjuf.xfqoasm.util.camera;

/**
 * The result of a picture translation: the service's JSON reply, or a message saying why none
 * came.
 */
public interface TranslateCallback {
    void onError(String msg);

    void onSuccess(String result);
}
