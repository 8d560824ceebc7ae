/*
 * Callback through which pickers in this package report a result code and an optional value.
 */
package lanbetra.brainwavetuner.lite.message;

public interface ResultCallback
{
    void onResult(final int code, final Object data);
}
