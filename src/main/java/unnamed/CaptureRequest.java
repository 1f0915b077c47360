package unnamed;

/**
 * A pool job that carries the pixels read from the editor's screen (ARGB, row by row from the top).
 */
public class CaptureRequest extends FadeRequest {
    public int[] pixels;
}
